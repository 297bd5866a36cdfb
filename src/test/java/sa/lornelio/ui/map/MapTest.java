package sa.lornelio.ui.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sa.lornelio.ui.main.AppRunner.*;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;
import sa.lornelio.ui.main.AppTest;

/** The map tab as a guest: it asks for the location, shows the events near the device as markers and slider cards, and a card opens its event. */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends AppTest {
    /** Launcher, skip login, then the map tab of the bottom navigation. */
    static MainActivity openMap() throws InterruptedException {
        MainActivity activity = launchPastIntro();
        click(activity, R.id.txtSkip);
        click(activity, R.id.map_nav_graph);
        assertEquals(R.id.mapFragment, nav(activity).getCurrentDestination().getId());
        return activity;
    }

    /** The ids of the events the map stand-in holds markers for. */
    static List<Object> markers(MainActivity activity) throws InterruptedException {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        idle();
        List<Object> ids = new ArrayList<>();
        for (Marker m : map[0].getMarkers()) ids.add(m.getTag());
        return ids;
    }

    @Test public void showsEventsNearTheDeviceAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = openMap();
        Location riyadh = new Location(LocationManager.GPS_PROVIDER);
        riyadh.setLatitude(24.7136);
        riyadh.setLongitude(46.6753);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(riyadh);
        for (int i = 0; i < 5; i++) idle();

        // the seeded upcoming events within 100 km of Riyadh, nearest first
        assertEquals(List.of("1", "3", "6", "7"), markers(activity));
        RecyclerView slider = activity.findViewById(R.id.rvEventList);
        assertEquals(4, slider.getAdapter().getItemCount());
        assertEquals("Riyadh Season Concert", ((TextView) slider.getChildAt(0).findViewById(R.id.tvEventTitle)).getText().toString());

        slider.getChildAt(0).performClick();
        for (int i = 0; i < 5; i++) idle();
        assertEquals(R.id.eventFragment, nav(activity).getCurrentDestination().getId());
        assertEquals(1L, nav(activity).getCurrentBackStackEntry().getArguments().getLong("eventId"));
    }

    /** Location refused: the settings hint shows and the map falls back to every upcoming event. */
    @Test public void withoutPermissionShowsAllUpcomingEvents() throws Exception {
        MainActivity activity = openMap();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        for (int i = 0; i < 5; i++) idle();

        assertEquals(activity.getString(R.string.location_settings), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "7"), markers(activity));
    }

    /** Permission given but no fix comes (nor a last known location): after the 15 s wait the map goes on without a location. */
    @Test public void withoutLocationShowsAllUpcomingEvents() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = openMap();
        assertEquals(List.of(), markers(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        for (int i = 0; i < 5; i++) idle();
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "7"), markers(activity));
    }
}
