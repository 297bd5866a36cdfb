package sa.lornelio.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import backend.Backend;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Log in from the launcher: language and onboarding done, the splash opens login; empty fields, then a wrong password, then the seeded user. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static Backend backend;

    @BeforeClass public static void start() {
        backend = Backend.start();
        System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
    }

    @AfterClass public static void stop() { backend.stop(); }

    static NavHostFragment host(MainActivity activity) {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
    }

    static int settle(MainActivity activity, int from) throws InterruptedException {
        NavHostFragment host = host(activity);
        for (int i = 0; i < 50 && host.getNavController().getCurrentDestination().getId() == from; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return host.getNavController().getCurrentDestination().getId();
    }

    @Test public void logsInFromLauncher() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SHOW_LANG_STATUS", false).putBoolean("SHOW_NEW_ON_BOARD_STATUS", false).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("sa.talviro.ids", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertEquals(R.id.loginFragment, settle(activity, R.id.splashFragment));

        activity.findViewById(R.id.btnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.pleaseEnterValidNumber), ((TextView) activity.findViewById(R.id.txtMobileError)).getText().toString());

        ((EditText) activity.findViewById(R.id.edtMobileNumber)).setText("500000001");
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("wrong");
        activity.findViewById(R.id.btnLogin).performClick();
        for (int i = 0; i < 10; i++) settle(activity, -1);
        assertEquals("The mobile number or password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.loginFragment, settle(activity, -1));

        ((EditText) activity.findViewById(R.id.edtPassword)).setText("Pass@1234");
        activity.findViewById(R.id.btnLogin).performClick();
        // explore opens, with its welcome dialog on top when the server sends a welcome message
        int d = settle(activity, R.id.loginFragment);
        if (d == R.id.welcomeFragment) d = host(activity).getNavController().getPreviousBackStackEntry().getDestination().getId();
        assertEquals(R.id.exploreFragment, d);
    }

    /** The session survives a restart: the splash logs in again with the stored credentials and opens explore. */
    @Test public void sessionSurvivesRestart() throws Exception {
        logsInFromLauncher();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("sa.talviro.ids", MainActivity.class.getName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        int d = settle(again, R.id.splashFragment);
        for (int i = 0; i < 5; i++) d = settle(again, -1);
        org.junit.Assert.assertTrue(d == R.id.exploreFragment || d == R.id.welcomeFragment);
    }

    /** "Skip" on the login screen goes on to explore as a guest. */
    @Test public void skipContinuesAsGuest() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SHOW_LANG_STATUS", false).putBoolean("SHOW_NEW_ON_BOARD_STATUS", false).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("sa.talviro.ids", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertEquals(R.id.loginFragment, settle(activity, R.id.splashFragment));
        activity.findViewById(R.id.txtSkip).performClick();
        assertEquals(R.id.exploreFragment, settle(activity, R.id.loginFragment));
    }
}
