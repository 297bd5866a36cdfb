/*
 * Launching from the launcher lands on the language screen. Tapping English stores the locale,
 * sets the show-language flag to false, and makes the activity start a restart intent carrying the
 * onboarding destination id under REFRESH_ACTION_KEY. Launching that intent opens onboarding
 * directly, and so does a later plain launch, because the flag now holds false.
 */
package sa.lornelio.ui.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static sa.lornelio.ui.main.AppRunner.*;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;
import sa.talviro.ids.ViewIds;
import sa.lornelio.ui.main.AppTest;

/** First start: the user picks English; it is stored and the app restarts into onboarding. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends AppTest {
    @Test public void pickEnglishRestartsIntoOnboarding() throws Exception {
        MainActivity activity = launch(launcherIntent());
        assertEquals(R.id.languageFragment, nav(activity).getCurrentDestination().getId());
        click(activity, ViewIds.btnEnglish);
        assertEquals("en-US", prefs().getString("APP_LOCALE_KEY", null));
        // The default here is true, so the assertion passes only if the app wrote false.
        assertFalse(prefs().getBoolean("SHOW_LANG_STATUS", true));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The default of -1 tells a missing extra apart from any real destination id.
        assertEquals(R.id.onBoardFragment, restart.getIntExtra("REFRESH_ACTION_KEY", -1));
        assertEquals(R.id.onBoardFragment, nav(launch(restart)).getCurrentDestination().getId());
        // a plain relaunch no longer asks for the language
        assertEquals(R.id.onBoardFragment, nav(launch(launcherIntent())).getCurrentDestination().getId());
    }
}
