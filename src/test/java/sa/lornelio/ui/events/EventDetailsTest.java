/*
 * Opens event details through the app's event deep link and checks what the screen shows for a
 * known id and an unknown one. open is the entry point shared by the other details tests. It seeds
 * preferences, grants location and launches the app. It then navigates by URI, simulates a device
 * location and idles so the work that depends on location can complete. text reads the current
 * text of a TextView by id.
 */
package sa.lornelio.ui.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sa.lornelio.ui.main.AppRunner.*;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.google.gson.Gson;
import sa.lornelio.data.models.LoginType;
import sa.lornelio.data.models.UserCredentials;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;
import sa.lornelio.ui.main.AppTest;

/** Event details opened by the app's deep link: the stand-in's event 1 with its times, prices, audience and sections. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest extends AppTest {
    static MainActivity open(long eventId) throws InterruptedException {
        // Turns off the language and onboarding flags and stores a token plus saved server
        // credentials. commit() writes synchronously, so the values exist before the activity is
        // launched.
        prefs().edit().putBoolean("SHOW_LANG_STATUS", false).putBoolean("SHOW_NEW_ON_BOARD_STATUS", false).putString("TOKEN_KEY", "stale")
                .putString("USER_CREDENTIALS", new Gson().toJson(new UserCredentials("Pass@1234", "966", "500000001", "", LoginType.Server, null))).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = launch(launcherIntent());
        nav(activity).navigate(Uri.parse("event://eventDetails/" + eventId + "/" + R.id.explore_nav_graph));
        idle();
        // The fix is stamped with the current time and reported only after navigation. Ten idle
        // passes then let the screen's requests and callbacks run before the activity is returned.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.70);
        here.setLongitude(46.67);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        for (int i = 0; i < 10; i++) idle();
        return activity;
    }

    static String text(MainActivity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    @Test public void deepLinkShowsEvent() throws Exception {
        MainActivity a = open(1);
        assertEquals(R.id.eventFragment, nav(a).getCurrentDestination().getId());
        assertEquals("Riyadh Season Concert", text(a, R.id.event_title));
        // The expected text is the event_fees string filled with "150" and "500" in the English
        // locale, so the digits do not depend on the device locale.
        assertEquals(String.format(java.util.Locale.ENGLISH, a.getString(R.string.event_fees), "150", "500"), text(a, R.id.tvFees));
        assertEquals("All, No kids", text(a, R.id.tvAudience));
        assertEquals(View.VISIBLE, a.findViewById(R.id.sectionEventGallery).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sectionEventPromotions).getVisibility());
        // the description is shown 500 ms after the details load
        org.junit.Assert.assertTrue(shadowOf((android.webkit.WebView) a.findViewById(R.id.wvEventDescription)).getLastLoadDataWithBaseURL().data.contains("Tickets are limited."));
    }

    /** An event the server doesn't know shows the error view instead of the details. */
    @Test public void unknownEventShowsError() throws Exception {
        // Id 99 is expected to be unknown to the backend, so the error layout is shown in place of
        // the details.
        MainActivity a = open(99);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutError).getVisibility());
    }
}
