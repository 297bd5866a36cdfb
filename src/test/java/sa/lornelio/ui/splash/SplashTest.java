package sa.lornelio.ui.splash;

import static org.junit.Assert.assertEquals;
import static sa.lornelio.ui.main.AppRunner.*;

import backend.Backend;
import com.google.gson.Gson;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.data.models.LoginType;
import sa.lornelio.data.models.UserCredentials;
import sa.talviro.ids.R;

/** The splash routes by the stored flags; with a stored token it logs in again with the stored credentials. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    static Backend backend;

    @BeforeClass public static void start() {
        backend = Backend.start();
        System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
    }

    @AfterClass public static void stop() { backend.stop(); }

    private static void store(String password) {
        prefs().edit().putBoolean("SHOW_LANG_STATUS", false).putBoolean("SHOW_NEW_ON_BOARD_STATUS", false)
                .putString("TOKEN_KEY", "stale")
                .putString("USER_CREDENTIALS", new Gson().toJson(new UserCredentials(password, "966", "500000001", "", LoginType.Server, null)))
                .commit();
    }

    @Test public void onboardingSeenAndNoTokenOpensLogin() throws Exception {
        prefs().edit().putBoolean("SHOW_LANG_STATUS", false).putBoolean("SHOW_NEW_ON_BOARD_STATUS", false).commit();
        assertEquals(R.id.loginFragment, nav(launch(launcherIntent())).getCurrentDestination().getId());
    }

    @Test public void storedCredentialsLogInAgainToExplore() throws Exception {
        store("Pass@1234");
        // the seeded user has a city and interests, so the auto-login lands in explore
        assertEquals(R.id.explore_nav_graph, nav(launch(launcherIntent())).getCurrentDestination().getParent().getId());
    }

    @Test public void wrongStoredPasswordFallsBackToLogin() throws Exception {
        store("Wrong@1234");
        assertEquals(R.id.loginFragment, nav(launch(launcherIntent())).getCurrentDestination().getId());
    }
}
