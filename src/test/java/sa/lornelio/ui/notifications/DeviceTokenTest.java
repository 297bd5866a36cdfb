package sa.lornelio.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sa.lornelio.hms.EnjoyFirebaseMessagingService;
import sa.lornelio.push_notifications.remove_token.RemoveDeviceTokenService;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;

/** A new push token is queued to RemoveDeviceTokenService, kept on the device and sent with the registered device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTokenTest extends AppTest {
    /** Firebase hands the service a new token; Android then runs the job it queued. */
    static void newToken(String token) throws Exception {
        Robolectric.buildService(EnjoyFirebaseMessagingService.class).create().get().onNewToken(token);
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(RemoveDeviceTokenService.class.getName(), shadowOf(jobs).getPendingJob(101).getService().getClassName());
        RemoveDeviceTokenService service = Robolectric.buildService(RemoveDeviceTokenService.class).create().get();
        Method work = RemoveDeviceTokenService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent().putExtra("DEVICE_TOKEN", token));
        for (int i = 0; i < 5; i++) AppRunner.idle();
    }

    @Test public void newTokenIsKeptAndSent() throws Exception {
        // no device registered yet: the token is only kept
        newToken("push-token-1");
        assertEquals("push-token-1", AppRunner.prefs().getString("NOTIFICATION_TOKEN_KEY", null));
        assertNull(backend.device("push-token-1"));

        // a device registered earlier (settings store the server's id): the new token goes to the server
        AppRunner.prefs().edit().putString("USER_ID_KEY", "device-1").commit();
        newToken("push-token-2");
        assertEquals("push-token-2", AppRunner.prefs().getString("NOTIFICATION_TOKEN_KEY", null));
        assertEquals("push-token-2", backend.device("push-token-2").get("DeviceToken").getAsString());
    }
}
