/*
 * Drives the rating sheet of MainActivity under Robolectric, once for a venue and once for an
 * event. Each step clicks or navigates, calls AppRunner.settle so queued work finishes, and then
 * reads the views back; the sheet is found through VenueListTest.sheet.
 */
package sa.lornelio.ui.venues;

import static org.junit.Assert.assertEquals;
import static sa.lornelio.ui.main.AppRunner.settle;

import android.widget.RatingBar;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Logged in, the user opens a venue from the venues tab, rates it, and the details show the new average. */
@RunWith(RobolectricTestRunner.class)
public class RateTest extends AppTest {
    /**
     * Runs before each test, so both location permissions are held before the activity starts.
     */
    @org.junit.Before public void grantLocation() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test public void ratesVenue() throws Exception {
        MainActivity activity = AppRunner.loggedIn();
        AppRunner.click(activity, R.id.venue_nav_graph);
        settle();
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        settle();
        // getChildAt(1) is the second row on screen. In the order VenueListTest asserts for a
        // guest (King Fahd, Jeddah, Dammam), that row is Jeddah Waterfront Arena.
        assertEquals("Jeddah Waterfront Arena", ((TextView) activity.findViewById(R.id.txtVenueName)).getText().toString());

        AppRunner.click(activity, R.id.btnRateNow);
        settle();
        DialogFragment sheet = VenueListTest.sheet(activity);
        // no stars chosen yet
        sheet.getDialog().findViewById(R.id.btnDone).performClick();
        settle();
        // Done with no stars only shows the youMustAddRate toast. The same sheet object is used
        // again below, so it has to still be showing.
        assertEquals(activity.getString(R.string.youMustAddRate), ShadowToast.getTextOfLatestToast());

        ((RatingBar) sheet.getDialog().findViewById(R.id.rbRating)).setRating(5);
        sheet.getDialog().findViewById(R.id.btnDone).performClick();
        settle();
        assertEquals(R.id.venueDetailsFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        // The bar and the text show 4.0 although 5 stars were given, so they hold the venue's
        // average over all its ratings, not this user's stars.
        assertEquals(4.0f, ((RatingBar) activity.findViewById(R.id.rbRating)).getRating(), 0.01);
        assertEquals("4.0", ((TextView) activity.findViewById(R.id.txtRating)).getText().toString());
    }

    /** Logged in, the user opens an event by the app's deep link, rates it, and the details show the new rating. */
    @Test public void ratesEvent() throws Exception {
        MainActivity activity = AppRunner.loggedIn();
        // The deep link holds the event id, 1, followed by the explore graph's id.
        AppRunner.nav(activity).navigate(android.net.Uri.parse("event://eventDetails/1/" + R.id.explore_nav_graph));
        AppRunner.idle();
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(24.70);
        here.setLongitude(46.67);
        here.setTime(System.currentTimeMillis());
        // A fresh GPS fix at 24.70, 46.67 is delivered through Robolectric's shadow
        // LocationManager, so the event screen gets a location without a real provider.
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        settle();
        settle();
        assertEquals("Riyadh Season Concert", ((TextView) activity.findViewById(R.id.event_title)).getText().toString());

        AppRunner.click(activity, R.id.btnRateNow);
        settle();
        DialogFragment sheet = VenueListTest.sheet(activity);
        ((RatingBar) sheet.getDialog().findViewById(R.id.rbRating)).setRating(4);
        sheet.getDialog().findViewById(R.id.btnDone).performClick();
        settle();
        assertEquals(R.id.eventFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        assertEquals(4.0f, ((RatingBar) activity.findViewById(R.id.rbRating)).getRating(), 0.01);
        // The reviewers line is formatted with 1, because this user's rating is the only one
        // counted. That is also why the bar shows exactly the 4 stars given.
        assertEquals(activity.getString(R.string.rating_reviewers, 1), ((TextView) activity.findViewById(R.id.txtCountOfReviewers)).getText().toString());
    }
}
