/*
 * Follows explore's notification icon through a read and a new push. bell reports which drawable
 * resource the icon was last set from. The test logs in and expects the lit icon, then opens the
 * notifications screen and goes back, expecting the plain icon. It then delivers a push by calling
 * onMessageReceived on a service built by Robolectric and expects the lit icon again.
 */
package sa.lornelio.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.widget.ImageView;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sa.lornelio.hms.EnjoyFirebaseMessagingService;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.lornelio.ui.notifications.NotificationsTest;
import sa.talviro.ids.R;

/** Explore's bell: lit for unread notifications, plain after the list was opened, lit again when a push arrives. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBadgeTest extends AppTest {
    static int bell(MainActivity activity) {
        // Comparing the resource id the drawable was created from avoids comparing drawable
        // objects.
        return shadowOf(((ImageView) activity.findViewById(R.id.imgNotification)).getDrawable()).getCreatedFromResId();
    }

    @Test public void pushLightsTheBell() throws Exception {
        // explore loads once location is answered
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = AppRunner.loggedIn();
        assertEquals(R.id.exploreFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        assertEquals(R.drawable.ic_notification_on, bell(activity));
        AppRunner.click(activity, R.id.imgNotification);
        activity.onBackPressed();
        for (int i = 0; i < 5; i++) AppRunner.idle();
        // Going back can land on the welcome destination after login, so it is popped to make
        // explore the current destination again.
        if (AppRunner.nav(activity).getCurrentDestination().getId() == R.id.welcomeFragment) AppRunner.nav(activity).popBackStack();
        for (int i = 0; i < 3; i++) AppRunner.idle();
        assertEquals(R.id.exploreFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        assertEquals(R.drawable.ic_notification, bell(activity));

        Bundle data = new Bundle();
        data.putString("Title", "Season guide");
        data.putString("Message", "Read the full programme of the season.");
        data.putString("Type", "0");
        // The RemoteMessage is built straight from a Bundle of data keys, so no messaging backend
        // is involved. The service runs apart from the activity, yet the bell on the explore
        // screen already showing is expected to change after idling.
        Robolectric.buildService(EnjoyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        for (int i = 0; i < 3; i++) AppRunner.idle();
        assertEquals(R.drawable.ic_notification_on, bell(activity));
    }
}
