package sa.lornelio.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import backend.Backend;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** A guest shares an event from the happening-now list: the event's link goes to a sharing app and the share is logged to analytics. */
@RunWith(RobolectricTestRunner.class)
public class ShareEventTest {
    static Backend backend;

    @BeforeClass public static void start() {
        backend = Backend.start();
        System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
    }

    @AfterClass public static void stop() { backend.stop(); }

    @Test public void shareFromEventList() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity a = AppRunner.launchPastIntro();
        AppRunner.click(a, R.id.txtSkip);
        AppRunner.click(a, R.id.txtHappeningNowViewAll);
        EventListTest.locate(a);
        assertEquals(R.id.eventListFragment, AppRunner.nav(a).getCurrentDestination().getId());

        // no app on the device takes a shared text: the screen says so
        AppRunner.click(a, R.id.imgEventShare);
        assertEquals(a.getString(R.string.no_app_to_handle), ShadowToast.getTextOfLatestToast());

        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "chat.app";
        chat.activityInfo.name = "chat.app.Share";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        AppRunner.click(a, R.id.imgEventShare);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("https://enjoy.example/events/3", sent.getStringExtra(Intent.EXTRA_TEXT));

        List<FirebaseAnalytics.LoggedEvent> logged = FirebaseAnalytics.getInstance(a).getLoggedEvents();
        FirebaseAnalytics.LoggedEvent last = logged.get(logged.size() - 1);
        assertEquals(FirebaseAnalytics.Event.SHARE, last.name);
        assertEquals("3", last.params.getString(FirebaseAnalytics.Param.ITEM_ID));
        assertEquals("Contemporary Art Week", last.params.getString(FirebaseAnalytics.Param.ITEM_NAME));
    }
}
