/*
 * Checks the exits from onboarding by presetting the shared preferences the launch reads, then
 * clicking through with the AppRunner helpers. With SHOW_LANG_STATUS false the launcher starts on
 * onboarding instead of the language choice; with SHOW_NEW_ON_BOARD_STATUS false as well, the
 * launch passes onboarding to login, so onboarding is reached again from settings.
 */
package sa.lornelio.ui.onBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static sa.lornelio.ui.main.AppRunner.*;

import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;
import sa.talviro.ids.ViewIds;
import sa.lornelio.ui.main.AppTest;

/** Onboarding after the language choice: next through the pages to login, or skip. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardTest extends AppTest {
    @Test public void nextThroughPagesThenLogin() throws Exception {
        // commit writes synchronously, so the flag is stored before the activity starts and reads
        // it.
        prefs().edit().putBoolean("SHOW_LANG_STATUS", false).commit();
        MainActivity activity = launch(launcherIntent());
        assertEquals(R.id.onBoardFragment, nav(activity).getCurrentDestination().getId());
        // Three taps reach the last page, where the button reads enjoy_now; the fourth leaves for
        // login and stores false for SHOW_NEW_ON_BOARD_STATUS, read with a true default so only a
        // stored false passes.
        for (int i = 0; i < 3; i++) click(activity, ViewIds.btnNext);
        assertEquals(activity.getString(R.string.enjoy_now), ((Button) activity.findViewById(ViewIds.btnNext)).getText().toString());
        click(activity, ViewIds.btnNext);
        assertEquals(R.id.loginFragment, nav(activity).getCurrentDestination().getId());
        assertFalse(prefs().getBoolean("SHOW_NEW_ON_BOARD_STATUS", true));
    }

    @Test public void skipOpensLogin() throws Exception {
        prefs().edit().putBoolean("SHOW_LANG_STATUS", false).commit();
        MainActivity activity = launch(launcherIntent());
        click(activity, ViewIds.tvSkip);
        assertEquals(R.id.loginFragment, nav(activity).getCurrentDestination().getId());
    }

    /** A guest opens settings from the profile tab's login screen, then tutorials; skip goes back to settings. */
    @Test public void tutorialsFromSettingsReturnToSettings() throws Exception {
        prefs().edit().putBoolean("SHOW_LANG_STATUS", false).putBoolean("SHOW_NEW_ON_BOARD_STATUS", false).commit();
        MainActivity activity = launch(launcherIntent());
        click(activity, R.id.txtSkip);
        click(activity, R.id.profile_nav_graph);
        click(activity, R.id.imgLoginSettings);
        assertEquals(R.id.settingsFragment, nav(activity).getCurrentDestination().getId());
        // Opened from settings, onboarding's skip pops back to settings instead of going on to
        // login as in skipOpensLogin.
        click(activity, R.id.onBoardingContainer);
        assertEquals(R.id.onBoardFragment, nav(activity).getCurrentDestination().getId());
        click(activity, ViewIds.tvSkip);
        assertEquals(R.id.settingsFragment, nav(activity).getCurrentDestination().getId());
    }
}
