/*
 * Feeds data messages straight into the messaging service and reads what it posts through the
 * notification manager's shadow. An empty message posts nothing; an event message posts under its
 * content id, and its content intent, launched as the activity, lands on that event's details; a
 * booklet message with no content id posts under id 0 with a view intent for its URL. One Bundle
 * is reused, so each later message keeps the earlier keys unless removed.
 */
package sa.lornelio.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import sa.talviro.ids.R;

/** A push message reaching the messaging service becomes a system notification; tapping it opens the app at its event, or a booklet push at its booklet. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends AppTest {
    @Test public void pushShowsNotificationThatOpensEvent() throws Exception {
        EnjoyFirebaseMessagingService service = Robolectric.buildService(EnjoyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        service.onMessageReceived(new RemoteMessage(data)); // no data: nothing is shown
        assertEquals(0, shadowOf(manager).size());

        data.putString("Title", "New in Jeddah");
        data.putString("Message", "The Street Food Festival has started.");
        data.putString("Type", "1");
        data.putString("ContentId", "5");
        service.onMessageReceived(new RemoteMessage(data));
        // The lookup key 5 is the message's ContentId, so an event push is posted under that id.
        Notification shown = shadowOf(manager).getNotification(5);
        assertEquals("New in Jeddah", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The Street Food Festival has started.", shown.extras.getString(Notification.EXTRA_TEXT));

        // The last intent saved in the content intent is launched as the activity, as a tap on the
        // notification would, and must land on event 5.
        Intent[] opens = shadowOf(shown.contentIntent).getSavedIntents();
        MainActivity activity = AppRunner.launch(opens[opens.length - 1]);
        assertEquals(R.id.eventFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        assertEquals(5L, AppRunner.nav(activity).getCurrentBackStackEntry().getArguments().getLong("eventId"));

        // a booklet push (type 3) opens its booklet
        data.putString("Type", "3");
        // Because the bundle is reused, ContentId has to go, and the booklet push is then found
        // under id 0 rather than 5.
        data.remove("ContentId");
        data.putString("BookletUrl", "https://enjoy.example/booklet.pdf");
        service.onMessageReceived(new RemoteMessage(data));
        Intent booklet = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, booklet.getAction());
        assertEquals("https://enjoy.example/booklet.pdf", booklet.getDataString());
    }
}
