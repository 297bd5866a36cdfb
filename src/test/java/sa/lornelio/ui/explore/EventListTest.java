package sa.lornelio.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import androidx.fragment.app.DialogFragment;
import backend.Backend;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Explore's "View all" on happening now opens the event list, which loads once the device has a location. */
@RunWith(RobolectricTestRunner.class)
public class EventListTest {
    static Backend backend;

    @BeforeClass public static void start() {
        backend = Backend.start();
        System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
    }

    @AfterClass public static void stop() { backend.stop(); }

    public static void locate(MainActivity a) throws InterruptedException {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(24.7); loc.setLongitude(46.68); loc.setTime(System.currentTimeMillis()); loc.setAccuracy(5);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
        for (int i = 0; i < 5; i++) AppRunner.idle();
    }

    @Test public void happeningNowList() throws Exception {
        MainActivity a = ExploreHomeTest.logIn();
        ((DialogFragment) ExploreHomeTest.top(a)).dismiss();
        AppRunner.idle();
        AppRunner.click(a, R.id.txtHappeningNowViewAll);
        assertEquals(R.id.eventListFragment, AppRunner.nav(a).getCurrentDestination().getId());
        locate(a);
        String list = ExploreHomeTest.texts(a.getWindow().getDecorView());
        System.out.println("LIST " + list);
        assertTrue(list, list.contains("Happening now") && list.contains("Contemporary Art Week") && list.contains("Street Food Festival") && list.contains("1.3 km"));
    }
}
