package sa.lornelio.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Explore's "View all" on happening now opens the event list, which loads once the device has a location and pages as it scrolls. */
@RunWith(RobolectricTestRunner.class)
public class EventListTest extends AppTest {
    public static void locate(MainActivity a) throws InterruptedException { locate(a, 24.7, 46.68); }

    static void locate(MainActivity a, double latitude, double longitude) throws InterruptedException {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(latitude); loc.setLongitude(longitude); loc.setTime(ShadowSystem.currentTimeMillis()); loc.setAccuracy(5);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
        for (int i = 0; i < 5; i++) AppRunner.idle();
    }

    /** A guest skips login, opens happening now's "View all" and the device reports a location. */
    public static MainActivity guestHappeningNow() throws InterruptedException {
        MainActivity a = guestHappeningNowBeforeLocation();
        locate(a);
        return a;
    }

    static MainActivity guestHappeningNowBeforeLocation() throws InterruptedException {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity a = AppRunner.launchPastIntro();
        AppRunner.click(a, R.id.txtSkip);
        AppRunner.click(a, R.id.txtHappeningNowViewAll);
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
        ((RecyclerView) a.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.constraintCardContainer).performClick();
        for (int i = 0; i < 5; i++) AppRunner.idle();
        a.getOnBackPressedDispatcher().onBackPressed(); // back from the event, the list asks for the location again
        for (int i = 0; i < 5; i++) AppRunner.idle();
        assertEquals(R.id.eventListFragment, AppRunner.nav(a).getCurrentDestination().getId());
        locate(a, 24.75, 46.68); // the device has moved: the first page loads again with the new distances
        list = ExploreHomeTest.texts(a.getWindow().getDecorView());
        assertTrue(list, list.contains("Contemporary Art Week") && !list.contains("1.3 km"));
    }

    /** Pulls the list down past the refresh distance, as a finger would; Robolectric draws no frames, so the spinner's animation end is delivered here. */
    static void pull(ViewGroup v) throws Exception {
        long t = SystemClock.uptimeMillis();
        for (int y = 0; y <= 800; y += 100)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, v.getWidth() / 2f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth() / 2f, 800, 0));
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < v.getChildCount(); i++)
            if (v.getChildAt(i).getAnimation() != null) animationEnd.invoke(v.getChildAt(i)); // the spinner
        for (int i = 0; i < 5; i++) AppRunner.idle();
    }

    /** Before the device reports a location, pulling to refresh loads the list. */
    @Test public void pullBeforeLocation() throws Exception {
        MainActivity a = guestHappeningNowBeforeLocation();
        pull(a.findViewById(R.id.swipeRefresh));
        String list = ExploreHomeTest.texts(a.getWindow().getDecorView());
        assertTrue(list, list.contains("Contemporary Art Week"));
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
