/*
 * Drives the happening-now list as a guest under Robolectric, clicks the share icon twice, and
 * checks what the activity starts and what Firebase Analytics records. On the first click no
 * activity handles a plain-text send, so only a toast appears. Registering a resolver in the
 * shadow package manager between the clicks lets the second click start the send intent. The
 * starting screen comes from EventListTest.guestHappeningNow, and the asserted link and names
 * belong to the event with id 3.
 */
package sa.lornelio.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** A guest shares an event from the happening-now list: the event's link goes to a sharing app and the share is logged to analytics. */
@RunWith(RobolectricTestRunner.class)
public class ShareEventTest extends AppTest {
    @Test public void shareFromEventList() throws Exception {
        MainActivity a = EventListTest.guestHappeningNow();
        // The share icon is looked up by id across the whole activity, so the list must be the
        // current destination or the click could reach another screen's view.
        assertEquals(R.id.eventListFragment, AppRunner.nav(a).getCurrentDestination().getId());

        // no app on the device takes a shared text: the screen says so
        AppRunner.click(a, R.id.imgEventShare);
        assertEquals(a.getString(R.string.no_app_to_handle), ShadowToast.getTextOfLatestToast());

        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "chat.app";
        chat.activityInfo.name = "chat.app.Share";
        // Registering a handler for exactly ACTION_SEND with type text/plain is what turns the
        // second click from the toast into a started activity.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        AppRunner.click(a, R.id.imgEventShare);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is only the event's link, ending in id 3, which reappears as the
        // analytics ITEM_ID.
        assertEquals("https://enjoy.example/events/3", sent.getStringExtra(Intent.EXTRA_TEXT));

        List<FirebaseAnalytics.LoggedEvent> logged = FirebaseAnalytics.getInstance(a).getLoggedEvents();
        // Only the latest logged event is checked, because earlier screens may already have logged
        // others.
        FirebaseAnalytics.LoggedEvent last = logged.get(logged.size() - 1);
        assertEquals(FirebaseAnalytics.Event.SHARE, last.name);
        assertEquals("3", last.params.getString(FirebaseAnalytics.Param.ITEM_ID));
        assertEquals("Contemporary Art Week", last.params.getString(FirebaseAnalytics.Param.ITEM_NAME));
    }
}
