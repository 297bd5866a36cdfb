/*
 * Checks the settings rows for a guest, reached through SettingsRunner.guestSettings, and for a
 * signed-in user, reached through userProfile and the settings icon. For the guest it also drives
 * rate, share and tutorials, reading toasts, started-activity intents and the destination after
 * each tap. value reads the text a row shows.
 */
package sa.lornelio.ui.settings;

import static org.junit.Assert.assertEquals;
import static sa.lornelio.ui.main.AppRunner.*;
import static sa.lornelio.ui.settings.SettingsRunner.*;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;
import sa.lornelio.ui.main.AppTest;

/** Settings' rows: a guest sees city and interests and no logout; rate without a store app says so; share sends the store link; tutorials opens onboarding. A user sees logout instead. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest extends AppTest {
    /**
     * Reads the R.id.value TextView inside the given settings row.
     */
    static String value(MainActivity a, int row) { return ((TextView) a.findViewById(row).findViewById(R.id.value)).getText().toString(); }

    @Test public void guestRows() throws Exception {
        MainActivity a = guestSettings();
        assertEquals(R.id.settingsFragment, nav(a).getCurrentDestination().getId());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cityContainer).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.interestsContainer).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnLogout).getVisibility());
        // The language row shows the English string.
        assertEquals(a.getString(R.string.english), value(a, R.id.languageContainer));

        // With no store app installed, rating shows the no_app_to_handle toast.
        tap(a.findViewById(R.id.rateContainer));
        assertEquals(a.getString(R.string.no_app_to_handle), ShadowToast.getTextOfLatestToast());
        // Drains the started-activity queue so the read after the share tap returns the share
        // intent and not an earlier one.
        while (Shadows.shadowOf(a).getNextStartedActivity() != null) { }
        ResolveInfo sharer = new ResolveInfo(); // an app that shares text
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "share.app";
        sharer.activityInfo.name = "share.app.Share";
        // Registers an activity for ACTION_SEND with text/plain so the share intent has something
        // to resolve to.
        Shadows.shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
        tap(a.findViewById(R.id.shareContainer));
        Intent shared = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text is the store link with the app's package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", shared.getStringExtra(Intent.EXTRA_TEXT));
        // Tutorials navigates to the onboarding screen.
        tap(a.findViewById(R.id.onBoardingContainer));
        assertEquals(R.id.onBoardFragment, nav(a).getCurrentDestination().getId());
    }

    @Test public void userRows() throws Exception {
        // userProfile seeds a stored session that the splash logs in with. Here settings are
        // reached through the profile's settings icon rather than login's shortcut.
        MainActivity a = userProfile();
        tap(a.findViewById(R.id.imgSettings));
        assertEquals(R.id.settingsFragment, nav(a).getCurrentDestination().getId());
        // For a signed-in user, city and interests are hidden and logout is shown, the reverse of
        // the guest rows.
        assertEquals(View.GONE, a.findViewById(R.id.cityContainer).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.interestsContainer).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnLogout).getVisibility());
    }
}
