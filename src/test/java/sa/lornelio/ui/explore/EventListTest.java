package sa.lornelio.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Explore's "View all" on happening now opens the event list, which loads once the device has a location and pages as it scrolls. */
@RunWith(RobolectricTestRunner.class)
public class EventListTest extends AppTest {
    public static void locate(MainActivity a) throws InterruptedException {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(24.7); loc.setLongitude(46.68); loc.setTime(System.currentTimeMillis()); loc.setAccuracy(5);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
        for (int i = 0; i < 5; i++) AppRunner.idle();
    }

    /** A guest skips login, opens happening now's "View all" and the device reports a location. */
    public static MainActivity guestHappeningNow() throws InterruptedException {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity a = AppRunner.launchPastIntro();
        AppRunner.click(a, R.id.txtSkip);
        AppRunner.click(a, R.id.txtHappeningNowViewAll);
        locate(a);
        return a;
    }

    @Test public void happeningNowList() throws Exception {
        MainActivity a = ExploreHomeTest.logIn();
        ((DialogFragment) ExploreHomeTest.top(a)).dismiss();
        AppRunner.idle();
        AppRunner.click(a, R.id.txtHappeningNowViewAll);
        assertEquals(R.id.eventListFragment, AppRunner.nav(a).getCurrentDestination().getId());
        locate(a);
        String list = ExploreHomeTest.texts(a.getWindow().getDecorView());
        assertTrue(list, list.contains("Happening now") && list.contains("Contemporary Art Week") && list.contains("Street Food Festival") && list.contains("1.3 km"));
    }

    @Test public void happeningNowPagesOnScroll() throws Exception {
        Backend more = AppRunner.backendWithMore("events", 40); // 15 events happening now
        System.setProperty("enjoy.api.baseUrl", more.baseUrl());
        try {
            MainActivity a = ExploreHomeTest.logIn();
            ((DialogFragment) ExploreHomeTest.top(a)).dismiss();
            AppRunner.idle();
            AppRunner.click(a, R.id.txtHappeningNowViewAll);
            locate(a);
            RecyclerView list = a.findViewById(R.id.recyclerView);
            assertEquals(10 + 1, list.getAdapter().getItemCount()); // first page and the bottom row
            list.scrollBy(0, 100000);
            for (int i = 0; i < 5; i++) AppRunner.idle();
            assertEquals(15 + 1, list.getAdapter().getItemCount()); // each event once
            assertEquals(View.GONE, a.findViewById(R.id.progressbarPaging).getVisibility());
        } finally {
            more.stop();
            System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
        }
    }
}
