/*
 * Covers the error states of the near-by event list for a guest. nearBy grants fine location,
 * skips login and opens the near-by list. errorAt then reports a GPS fix, idles, requires the
 * error layout to be visible and returns its title so each test can compare it with the expected
 * string. The offline test cuts the network on the shadow connectivity manager before reporting
 * its location.
 */
package sa.lornelio.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** A guest opens "Near by": far from every event the list shows its empty view; with the device offline, its no-network view. */
@RunWith(RobolectricTestRunner.class)
public class EventListEmptyTest extends AppTest {
    static MainActivity nearBy() throws InterruptedException {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity a = AppRunner.launchPastIntro();
        AppRunner.click(a, R.id.txtSkip);
        AppRunner.click(a, R.id.txtNearByViewAll);
        assertEquals(R.id.eventListFragment, AppRunner.nav(a).getCurrentDestination().getId());
        return a;
    }

    static String errorAt(MainActivity a, double lat, double lng) throws InterruptedException {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // The fix has an accuracy of 5 m and the current time. Five idle passes let the location
        // callback and the load it triggers finish before the layout is read.
        here.setLatitude(lat); here.setLongitude(lng); here.setTime(System.currentTimeMillis()); here.setAccuracy(5);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        for (int i = 0; i < 5; i++) AppRunner.idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutError).getVisibility());
        return ((TextView) a.findViewById(R.id.txtErrorTitle)).getText().toString();
    }

    @Test public void nearByFarFromEventsIsEmpty() throws Exception {
        MainActivity a = nearBy();
        assertEquals(a.getString(R.string.no_results_title), errorAt(a, 20.0, 50.0));
    }

    @Test public void offlineShowsNoNetworkView() throws Exception {
        MainActivity a = nearBy();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the default-network flag and the active network info are cleared, so a check
        // through either API sees no network. This happens before errorAt, so the load triggered
        // by the location runs offline.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(a.getString(R.string.offline_title), errorAt(a, 24.7, 46.68));
        // The swipe-refresh container is expected to be GONE while offline, not merely covered by
        // the error view.
        assertEquals(View.GONE, a.findViewById(R.id.swipeRefresh).getVisibility());
    }
}
