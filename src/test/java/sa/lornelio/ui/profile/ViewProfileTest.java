/*
 * Covers the profile tab for a guest and for the seeded user, and supplies helpers the other
 * profile tests reuse. dest lets pending work finish and reads the current destination, text reads
 * a TextView, and openProfile logs in and reaches the profile with a location fix. The assertions
 * compare on-screen values with the backend's seed data.
 */
package sa.lornelio.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** The profile tab: a guest is sent to login; the seeded user sees name, city, interests and favourites. */
@RunWith(RobolectricTestRunner.class)
public class ViewProfileTest extends AppTest {
    public static int dest(MainActivity activity) throws InterruptedException {
        // Five idle rounds let network replies and the navigation they trigger land, so the
        // returned id is the settled destination.
        for (int i = 0; i < 5; i++) AppRunner.idle();
        return AppRunner.nav(activity).getCurrentDestination().getId();
    }

    public static String text(MainActivity activity, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs the seeded user in from the launcher and opens the profile tab. */
    public static MainActivity openProfile() throws Exception {
        // Fine location is granted before launch so the app can use the fix simulated below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = AppRunner.loggedIn();
        AppRunner.click(activity, R.id.profile_nav_graph);
        dest(activity);
        // the device's location provider reports a fix
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.71);
        fix.setLongitude(46.67);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        // Idling again after the fix lets the profile refresh with it.
        dest(activity);
        return activity;
    }

    @Test public void guestIsSentToLogin() throws Exception {
        MainActivity activity = AppRunner.launchPastIntro();
        // Skipping login leaves the user a guest, so the profile tab leads to login.
        AppRunner.click(activity, R.id.txtSkip);
        AppRunner.click(activity, R.id.profile_nav_graph);
        assertEquals(R.id.loginFragment, dest(activity));
    }

    @Test public void showsTheUsersProfile() throws Exception {
        MainActivity activity = openProfile();
        assertEquals("Sara Ahmed", text(activity, R.id.txtFullName));
        assertEquals("sara@example.com", text(activity, R.id.txtEmail));
        // Country code and number are shown joined after a plus sign, with no space.
        assertEquals("+966500000001", text(activity, R.id.txtMobileNumber));
        assertEquals(activity.getString(R.string.female), text(activity, R.id.txtGender));
        // The server's "03-05-1990" is shown as day, month name, then a comma before the year.
        assertEquals("3 May ,1990", text(activity, R.id.txtBirthdate));
        assertEquals("Riyadh", text(activity, R.id.txtLocation));
        // The seeded user has three interests and one going-to event.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvInterests)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvEvents)).getAdapter().getItemCount());
        RecyclerView venues = activity.findViewById(R.id.rvVenues); // the seeded favourite venue
        assertEquals("King Fahd Cultural Centre", ((TextView) venues.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtVenueName)).getText().toString());
    }
}
