package sa.lornelio.ui.settings;

import static org.junit.Assert.assertEquals;
import static sa.lornelio.ui.settings.SettingsRunner.*;

import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;
import sa.lornelio.ui.main.AppTest;

/** The about sheet from settings opens the terms and privacy pages (language from the blanked split: the whole tag) and social links; with no app for a link it says so. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppTest {
    @Test public void linksOpen() throws Exception {
        MainActivity a = guestSettings();
        tap(a.findViewById(R.id.aboutContainer));
        assertEquals(R.id.aboutFragment, sa.lornelio.ui.main.AppRunner.nav(a).getCurrentDestination().getId());
        View sheet = top(a);
        tap(sheet.findViewById(R.id.termsConditions));
        Intent terms = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals("https://lornelio.sa/en-US/terms-of-use?isMobMode=1", terms.getDataString());
        tap(sheet.findViewById(R.id.privacyPolicy));
        assertEquals("https://lornelio.sa/en-US/privacy-policy?isMobMode=1", Shadows.shadowOf(a).getNextStartedActivity().getDataString());
        tap(sheet.findViewById(R.id.faceBook));
        assertEquals(a.getString(R.string.no_app_to_handle), ShadowToast.getTextOfLatestToast());
    }
}
