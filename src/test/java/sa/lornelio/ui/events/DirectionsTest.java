package sa.lornelio.ui.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sa.lornelio.ui.main.AppRunner.*;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import app.util.IntentHelper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Directions hands the event's coordinates and name to a maps app; with none installed the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class DirectionsTest {
    @BeforeClass public static void start() { EventDetailsTest.start(); }
    @AfterClass public static void stop() { EventDetailsTest.stop(); }

    @Test public void directionsOpenMapsApp() throws Exception {
        MainActivity a = EventDetailsTest.open(1);
        click(a, R.id.mapDirection);
        assertEquals(a.getString(R.string.no_app_to_handle), ShadowToast.getTextOfLatestToast());

        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "maps.app";
        maps.activityInfo.name = "maps.app.Main";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(IntentHelper.INSTANCE.createMapIntent(24.7136, 46.6753, "Riyadh Season Concert"), maps);
        click(a, R.id.mapDirection);
        // the map URI's scheme is blanked in the given code: coordinates and name arrive as "lat,lng(name)"
        assertEquals("24.7136,46.6753(Riyadh Season Concert)", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
