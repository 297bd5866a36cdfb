package sa.lornelio.ui.profile;

import static org.junit.Assert.assertEquals;

import android.view.View;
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
        if (token != null) c.setRequestProperty("Authorization", token);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(json.getBytes(StandardCharsets.UTF_8)); }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static int count(MainActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test public void opensAllGoingToEventsAndFavouriteVenues() throws Exception {
        String token = call("api/account/login", null, "{\"CountryCode\":\"966\",\"MobileNumber\":\"500000001\","
                + "\"Password\":\"Pass@1234\",\"LoginProvider\":0}").getAsJsonObject("Data").get("Token").getAsString();
        call("api/favorites?id=1&type=0&isFavorite=0", token, "{}");
        call("api/favorites?id=6&type=0&isFavorite=0", token, "{}");
        try {
            MainActivity activity = ViewProfileTest.openProfile();
            AppRunner.click(activity, R.id.txtViewAllFavourites);
            assertEquals(R.id.allGoingToEventsFragment, ViewProfileTest.dest(activity));
            assertEquals(3 + 1, count(activity)); // the three events and the list's trailing placeholder
            AppRunner.nav(activity).popBackStack();
            ViewProfileTest.dest(activity);
            AppRunner.click(activity, R.id.txtSeeMoreVenues);
            assertEquals(R.id.allFavoritesVenuesFragment, ViewProfileTest.dest(activity));
            assertEquals(1, count(activity));
        } finally {
            call("api/favorites?id=1&type=0&isFavorite=1", token, "{}");
            call("api/favorites?id=6&type=0&isFavorite=1", token, "{}");
        }
    }

    /** With fewer than three going-to events (the seeded user has one) the profile hides "view all". */
    @Test public void viewAllHiddenUnderThreeEvents() throws Exception {
        MainActivity activity = ViewProfileTest.openProfile();
        assertEquals(View.GONE, activity.findViewById(R.id.txtViewAllFavourites).getVisibility());
    }
}
