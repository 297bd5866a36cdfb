/*
 * Signs in with a faked Facebook result, then goes from the profile tab to settings. It checks
 * that cancelling the logout confirmation keeps the server session, and that confirming ends it,
 * returns to login and clears Facebook's current access token. dest is the idle-then-read helper
 * behind each navigation check.
 */
package sa.lornelio.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import sa.lornelio.ui.login.SocialLoginTest;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Logout from settings after a Facebook sign-in: signs out of Facebook, ends the server session, returns to login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTest {
    /**
     * Idles five times before reading the destination so pending navigation has settled.
     */
    static int dest(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 5; i++) AppRunner.idle();
        return AppRunner.nav(activity).getCurrentDestination().getId();
    }

    @Test public void logoutEndsFacebookAndServerSessions() throws Exception {
        MainActivity activity = AppRunner.launchPastIntro();
        // The test result makes LoginManager hand back this token instead of running a real login.
        // It is reset to null right after sign-in so the faked result does not carry over.
        LoginManager.getInstance().setTestResult(new LoginResult(new AccessToken("fb-token-2", "app", "fb-1002"), null, null));
        SocialLoginTest.signIn(activity, R.id.btnFaceBook, Activity.RESULT_OK);
        LoginManager.getInstance().setTestResult(null);
        assertEquals(R.id.exploreFragment, dest(activity));
        // The backend reports a session for the account 966/500000002 that this Facebook sign-in
        // resolves to.
        assertTrue(backend.signedIn("966", "500000002"));

        AppRunner.click(activity, R.id.profile_nav_graph);
        AppRunner.click(activity, R.id.imgSettings);
        assertEquals(R.id.settingsFragment, dest(activity));
        // cancelling the confirmation keeps the session
        AppRunner.click(activity, R.id.btnLogout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button leaves both the screen and the session as they were.
        assertEquals(R.id.settingsFragment, dest(activity));
        assertTrue(backend.signedIn("966", "500000002"));

        AppRunner.click(activity, R.id.btnLogout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button logs out: the app lands on login, the backend session is gone and no
        // Facebook token remains.
        assertEquals(R.id.loginFragment, dest(activity));
        assertFalse(backend.signedIn("966", "500000002"));
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
