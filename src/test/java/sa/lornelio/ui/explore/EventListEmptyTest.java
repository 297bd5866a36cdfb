package sa.lornelio.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import backend.Backend;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** A guest opens "Near by" far from every event: the event list shows its empty view. */
@RunWith(RobolectricTestRunner.class)
public class EventListEmptyTest {
    static Backend backend;

    @BeforeClass public static void start() {
        backend = Backend.start();
        System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
    }

    @AfterClass public static void stop() { backend.stop(); }

    @Test public void nearByFarFromEventsIsEmpty() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        AppRunner.prefs().edit().putBoolean("SHOW_LANG_STATUS", false).putBoolean("SHOW_NEW_ON_BOARD_STATUS", false).commit();
        MainActivity a = AppRunner.launch(AppRunner.launcherIntent());
        AppRunner.click(a, R.id.txtSkip);
        AppRunner.click(a, R.id.txtNearByViewAll);
        assertEquals(R.id.eventListFragment, AppRunner.nav(a).getCurrentDestination().getId());
        Location desert = new Location(LocationManager.GPS_PROVIDER);
        desert.setLatitude(20.0); desert.setLongitude(50.0); desert.setTime(System.currentTimeMillis()); desert.setAccuracy(5);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(desert);
        for (int i = 0; i < 5; i++) AppRunner.idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutError).getVisibility());
        assertEquals(a.getString(R.string.no_results_title), ((TextView) a.findViewById(R.id.txtErrorTitle)).getText().toString());
    }
}
