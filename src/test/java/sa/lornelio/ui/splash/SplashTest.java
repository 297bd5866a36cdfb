/*
 * Launches the app under different stored preferences and checks where the splash routes. store
 * writes the flags that skip language and onboarding choice, a stale token and server credentials.
 * routeFor runs the same auto-login against a second backend whose seeded user lacks a city or
 * interests, then restores the shared backend.
 */
package sa.lornelio.ui.splash;

import static org.junit.Assert.assertEquals;
import static sa.lornelio.ui.main.AppRunner.*;

import androidx.navigation.NavDestination;
import backend.Backend;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.data.models.LoginType;
import sa.lornelio.data.models.UserCredentials;
import sa.talviro.ids.R;
import sa.lornelio.ui.main.AppTest;

/** The splash routes by the stored flags; with a stored token it logs in again with the stored credentials. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTest {
    /**
     * Both flags set to false skip the language and onboarding screens. A token being present
     * makes the splash log in again with the stored credentials, and only the password varies
     * between tests.
     */
    private static void store(String password) {
        prefs().edit().putBoolean("SHOW_LANG_STATUS", false).putBoolean("SHOW_NEW_ON_BOARD_STATUS", false)
                .putString("TOKEN_KEY", "stale")
                .putString("USER_CREDENTIALS", new Gson().toJson(new UserCredentials(password, "966", "500000001", "", LoginType.Server, null)))
                .commit();
    }

    @Test public void onboardingSeenAndNoTokenOpensLogin() throws Exception {
        // Flags set but no token stored: the splash has no session to restore and opens login.
        prefs().edit().putBoolean("SHOW_LANG_STATUS", false).putBoolean("SHOW_NEW_ON_BOARD_STATUS", false).commit();
        assertEquals(R.id.loginFragment, nav(launch(launcherIntent())).getCurrentDestination().getId());
    }

    /**
     * A successful auto-login ends inside the explore graph, so the parent graph's id is compared
     * rather than a single screen.
     */
    @Test public void storedCredentialsLogInAgainToExplore() throws Exception {
        store("Pass@1234");
        // the seeded user has a city and interests, so the auto-login lands in explore
        assertEquals(R.id.explore_nav_graph, nav(launch(launcherIntent())).getCurrentDestination().getParent().getId());
    }

    @Test public void wrongStoredPasswordFallsBackToLogin() throws Exception {
        // The server refuses the wrong password, and the splash falls back to login.
        store("Wrong@1234");
        assertEquals(R.id.loginFragment, nav(launch(launcherIntent())).getCurrentDestination().getId());
    }

    /** The same auto-login for a user the server holds without a city, then for one without interests. */
    @Test public void userWithoutCityIsAskedForIt() throws Exception {
        // A cityId of 0 routes into the city selection graph.
        assertEquals(R.id.select_city, routeFor("\"cityId\": 0, \"interests\": [1, 3, 4]"));
    }

    @Test public void userWithoutInterestsIsAskedForThem() throws Exception {
        // An empty interests array routes to the interests screen.
        assertEquals(R.id.interestsFragment, routeFor("\"cityId\": 1, \"interests\": []"));
    }

    private static int routeFor(String user) throws Exception {
        // The replace needs the seed's exact text, spacing included. If the seed's formatting
        // changes, nothing is replaced and the launch would land in explore instead.
        Backend other = backendWith(seed().replace("\"cityId\": 1, \"interests\": [1, 3, 4]", user));
        // The app's base URL comes from this system property, so it is pointed at the second
        // backend before launch. The finally block restores it even when the launch fails, so
        // later tests use the shared backend.
        System.setProperty("enjoy.api.baseUrl", other.baseUrl());
        try {
            store("Pass@1234");
            NavDestination at = nav(launch(launcherIntent())).getCurrentDestination();
            // City selection is a nested graph, so a destination inside it is reported as the
            // graph's id, whichever of its screens is showing.
            return at.getParent().getId() == R.id.select_city ? R.id.select_city : at.getId();
        } finally {
            other.stop();
            System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
        }
    }
}
