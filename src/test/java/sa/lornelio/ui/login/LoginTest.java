package sa.lornelio.ui.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Log in from the launcher: language and onboarding done, the splash opens login; empty fields, then a wrong password, then the seeded user. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {
    /** Idles until the destination leaves {@code from} (or 10 s pass), once more, then returns the current one. */
    static int settle(MainActivity activity, int from) throws InterruptedException {
        for (int i = 0; i < 50 && AppRunner.nav(activity).getCurrentDestination().getId() == from; i++) AppRunner.idle();
        AppRunner.idle();
        return AppRunner.nav(activity).getCurrentDestination().getId();
    }

    @Test public void logsInFromLauncher() throws Exception {
        AppRunner.prefs().edit()
                .putBoolean("SHOW_LANG_STATUS", false).putBoolean("SHOW_NEW_ON_BOARD_STATUS", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, AppRunner.launcherIntent()).setup().get();
        assertEquals(R.id.loginFragment, settle(activity, R.id.splashFragment));

        activity.findViewById(R.id.btnLogin).performClick();
        AppRunner.idle();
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
        if (d == R.id.welcomeFragment) d = AppRunner.nav(activity).getPreviousBackStackEntry().getDestination().getId();
        assertEquals(R.id.exploreFragment, d);
    }

    /** The session survives a restart: the splash logs in again with the stored credentials and opens explore. */
    @Test public void sessionSurvivesRestart() throws Exception {
        logsInFromLauncher();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, AppRunner.launcherIntent()).setup().get();
        int d = settle(again, R.id.splashFragment);
        for (int i = 0; i < 5; i++) d = settle(again, -1);
        org.junit.Assert.assertTrue(d == R.id.exploreFragment || d == R.id.welcomeFragment);
    }

    /** The login screen's links open registration and forgot password; back returns to login. */
    @Test public void linksOpenRegisterAndForgotPassword() throws Exception {
        MainActivity activity = AppRunner.launchPastIntro();
        activity.findViewById(R.id.lnrSignUp).performClick();
        assertEquals(R.id.phoneNumberRegistrationFragment, settle(activity, R.id.loginFragment));
        activity.onBackPressed();
        assertEquals(R.id.loginFragment, settle(activity, -1));
        activity.findViewById(R.id.txtForgotPassword).performClick();
        assertEquals(R.id.forgetPasswordFragment, settle(activity, R.id.loginFragment));
    }

    /** "Skip" on the login screen goes on to explore as a guest. */
    @Test public void skipContinuesAsGuest() throws Exception {
        AppRunner.prefs().edit()
                .putBoolean("SHOW_LANG_STATUS", false).putBoolean("SHOW_NEW_ON_BOARD_STATUS", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, AppRunner.launcherIntent()).setup().get();
        assertEquals(R.id.loginFragment, settle(activity, R.id.splashFragment));
        activity.findViewById(R.id.txtSkip).performClick();
        assertEquals(R.id.exploreFragment, settle(activity, R.id.loginFragment));
    }
}
