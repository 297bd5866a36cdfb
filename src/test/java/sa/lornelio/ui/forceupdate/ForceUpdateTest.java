/*
 * Starts a backend from the seed text with minVersionCode raised from 0 to 5, points the app at it
 * through a system property, and launches from the launcher intent. The splash then lands on the
 * forced-update screen. The update button is clicked first with no handler for an https VIEW
 * intent, which gives a toast, and again after a store activity and its filter are registered,
 * which starts an intent. The backend is shared by the class and stopped after it.
 */
package sa.lornelio.ui.forceupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sa.lornelio.ui.main.AppRunner.*;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import backend.Backend;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;
import sa.talviro.ids.ViewIds;

/** The stand-in says version 0 is too old: the splash opens the forced-update prompt, whose button asks for the store. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {
    static Backend backend;

    @BeforeClass public static void start() throws Exception {
        // replaceFirst changes the text only if the seed has exactly this spacing; otherwise the
        // seed is passed on unchanged.
        backend = backendWith(seed().replaceFirst("\"minVersionCode\": 0", "\"minVersionCode\": 5"));
        // Set in @BeforeClass, so the property already holds the address when the test launches
        // the activity.
        System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
    }

    @AfterClass public static void stop() { backend.stop(); }

    @Test public void tooOldVersionShowsUpdatePrompt() throws Exception {
        MainActivity activity = launch(launcherIntent());
        assertEquals(R.id.forceUpdateFragment, nav(activity).getCurrentDestination().getId());
        click(activity, ViewIds.btnUpdate);
        // no store app on this device yet: the prompt says so
        assertEquals(activity.getString(R.string.no_app_to_handle), ShadowToast.getTextOfLatestToast());
        ComponentName store = new ComponentName("com.android.vending", "Store");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // An implicit startActivity only matches filters that include CATEGORY_DEFAULT, and the
        // link is opened with the https scheme, so the filter needs both.
        filter.addDataScheme("https");
        // The activity is added first so the filter can be attached to it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
        click(activity, ViewIds.btnUpdate);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=sa.talviro.gea", opened.getDataString());
    }
}
