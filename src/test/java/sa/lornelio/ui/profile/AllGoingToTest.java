/*
 * Drives the profile's "view all" event list and its favourite venues list through Robolectric
 * against the test backend. Before each scenario it marks favourites over HTTP as the seeded user,
 * and a finally block undoes them. call is the raw HTTP helper, token logs in through it, and
 * count reads the size of whichever list is on screen. unmark and confirm together remove one
 * venue through its favourite button and the confirmation dialog. The tests share the backend's
 * seeded user, so each server change they make is reverted even when an assertion fails.
 */
package sa.lornelio.ui.profile;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** The profile's "view all" opens every going-to event, its venues section every favourite venue. */
@RunWith(RobolectricTestRunner.class)
public class AllGoingToTest extends AppTest {
    /** Calls the server as the seeded user (another device), e.g. to add favourites. */
    static JsonObject call(String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        // The Authorization header carries the raw token and is sent only when token is non-null,
        // so login itself goes without it.
        if (token != null) c.setRequestProperty("Authorization", token);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(json.getBytes(StandardCharsets.UTF_8)); }
        // Any reply must be a JSON object or parsing throws, and HttpURLConnection's
        // getInputStream throws on error statuses, so a refused request fails the calling test.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The seeded user's token, from a login on the server. */
    static String token() throws Exception {
        // Logs in with the seeded user's mobile number and password and reads Data.Token from the
        // reply; each call makes a fresh login.
        return call("api/account/login", null, "{\"CountryCode\":\"966\",\"MobileNumber\":\"500000001\","
                + "\"Password\":\"Pass@1234\",\"LoginProvider\":0}").getAsJsonObject("Data").get("Token").getAsString();
    }

    static int count(MainActivity activity) {
        // Counts the items of the adapter on the recyclerView of whichever list screen is current,
        // so it is only meaningful after navigation has settled.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test public void opensAllGoingToEventsAndFavouriteVenues() throws Exception {
        String token = token();
        // With the one going-to event the seeded user already has, these two marks make the three
        // events the list is expected to hold; the finally block sends the same ids with
        // isFavorite=1 to undo them.
        call("api/favorites?id=1&type=0&isFavorite=0", token, "{}");
        call("api/favorites?id=6&type=0&isFavorite=0", token, "{}");
        try {
            MainActivity activity = ViewProfileTest.openProfile();
            AppRunner.click(activity, R.id.txtViewAllFavourites);
            assertEquals(R.id.allGoingToEventsFragment, ViewProfileTest.dest(activity));
            assertEquals(3 + 1, count(activity)); // the three events and the list's trailing placeholder
            // Going back and draining the looper through dest lets the profile screen return
            // before its venues link is clicked.
            AppRunner.nav(activity).popBackStack();
            ViewProfileTest.dest(activity);
            AppRunner.click(activity, R.id.txtSeeMoreVenues);
            assertEquals(R.id.allFavoritesVenuesFragment, ViewProfileTest.dest(activity));
            // No venue was marked in this test, so the list holds only the seeded favourite venue.
            assertEquals(1, count(activity));
        } finally {
            call("api/favorites?id=1&type=0&isFavorite=1", token, "{}");
            call("api/favorites?id=6&type=0&isFavorite=1", token, "{}");
        }
    }

    static void unmark(RecyclerView list, int position) {
        // Taps the favourite button of the row at position; that row must be laid out, or
        // findViewHolderForAdapterPosition gives null.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgBtnFavorite).performClick();
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AlertDialog, the removal
     * confirmation raised by unmark.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A second venue confirmed for removal after the first one's answer came drops that venue, not the one below it. */
    @Test public void removesTheConfirmedVenues() throws Exception {
        String token = token();
        // These two venues plus the seeded favourite venue make the three rows counted below.
        call("api/favorites?id=2&type=1&isFavorite=0", token, "{}");
        call("api/favorites?id=3&type=1&isFavorite=0", token, "{}");
        try {
            MainActivity activity = ViewProfileTest.openProfile();
            AppRunner.click(activity, R.id.txtSeeMoreVenues);
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            assertEquals(3, count(activity));
            unmark(list, 0);
            AppRunner.idle();
            confirm();
            unmark(list, 1); // before the first removal's answer is shown
            // Several idle rounds let the second removal's dialog appear before it is confirmed.
            for (int i = 0; i < 5; i++) AppRunner.idle();
            confirm();
            for (int i = 0; i < 5; i++) AppRunner.idle();
            assertEquals(1, count(activity));
            // Two of three removed leave one row; checking its name shows the two confirmed rows
            // went and not a neighbour.
            assertEquals("Dammam Family Park", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtVenueName)).getText().toString());
        } finally {
            // Venue 1 is marked again with isFavorite=0 and venues 2 and 3 are unmarked, whatever
            // the UI removed, so the seeded favourite set is restored.
            call("api/favorites?id=1&type=1&isFavorite=0", token, "{}");
            call("api/favorites?id=2&type=1&isFavorite=1", token, "{}");
            call("api/favorites?id=3&type=1&isFavorite=1", token, "{}");
        }
    }

    /** With fewer than three going-to events (the seeded user has one) the profile hides "view all". */
    @Test public void viewAllHiddenUnderThreeEvents() throws Exception {
        MainActivity activity = ViewProfileTest.openProfile();
        // No favourites are added here, so the profile reflects only the seeded event.
        assertEquals(View.GONE, activity.findViewById(R.id.txtViewAllFavourites).getVisibility());
    }
}
