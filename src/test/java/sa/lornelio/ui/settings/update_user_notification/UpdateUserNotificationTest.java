package sa.lornelio.ui.settings.update_user_notification;

import static org.junit.Assert.assertEquals;
import static sa.lornelio.ui.main.AppRunner.*;

import android.content.Intent;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppTest;

/** The device sync a language change starts (the job runs as the system runs it): for a guest it registers the device with its city, token and interests. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserNotificationTest extends AppTest {
    @Test public void guestDeviceIsRegistered() throws Exception {
        prefs().edit().putString("USER_CITY_KEY", "2").putString("NOTIFICATION_TOKEN_KEY", "device-token")
                .putStringSet("INTERESTS_KEY", new HashSet<>(Arrays.asList("1", "3", "5"))).commit();
        Robolectric.buildService(UpdateUserNotificationService.class).create().get().onHandleWork(new Intent());
        for (int i = 0; i < 5; i++) idle();
        JsonObject device = backend.device("device-1");
        assertEquals("2", device.get("CityId").getAsString());
        assertEquals("device-token", device.get("DeviceToken").getAsString());
        assertEquals(3, device.getAsJsonArray("Interests").size());
    }
}
