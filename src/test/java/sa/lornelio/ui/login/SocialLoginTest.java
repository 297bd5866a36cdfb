package sa.lornelio.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Facebook and Google sign-in from the login screen, through the stubs/sdk stand-ins, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest extends AppTest {
    @After public void reset() {
        LoginManager.getInstance().setTestError(null);
        LoginManager.getInstance().setTestResult(null);
        GoogleSignIn.setTestAccount(null);
    }

    static MainActivity openLogin() throws Exception {
        MainActivity activity = AppRunner.launchPastIntro();
        assertEquals(R.id.loginFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        return activity;
    }

    /** Clicks a sign-in button and answers the activity it starts for result with resultCode, as the SDK's activity would. */
    public static void signIn(MainActivity activity, int button, int resultCode) throws Exception {
        AppRunner.click(activity, button);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, resultCode, new Intent());
        for (int i = 0; i < 5; i++) AppRunner.idle();
    }

    /** A Facebook error shows the server-error message; a Facebook account the server doesn't know goes on to social registration. */
    @Test public void facebookNewUserGoesOnToRegistration() throws Exception {
        MainActivity activity = openLogin();
        LoginManager.getInstance().setTestError(new FacebookException("network"));
        signIn(activity, R.id.btnFaceBook, Activity.RESULT_OK);
        assertEquals(activity.getString(R.string.server_error_title), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.loginFragment, AppRunner.nav(activity).getCurrentDestination().getId());

        LoginManager.getInstance().setTestError(null);
        LoginManager.getInstance().setTestResult(new LoginResult(new AccessToken("fb-token-9", "app", "fb-9009"), null, null));
        signIn(activity, R.id.btnFaceBook, Activity.RESULT_OK);
        LoginTest.settle(activity, R.id.loginFragment);
        assertEquals(R.id.socialMediaRegistrationFragment, AppRunner.nav(activity).getCurrentDestination().getId());
    }

    /** A cancelled Facebook login activity shows the cancel message and stays on login. */
    @Test public void facebookCancelShowsMessage() throws Exception {
        MainActivity activity = openLogin();
        signIn(activity, R.id.btnFaceBook, Activity.RESULT_CANCELED);
        assertEquals(activity.getString(R.string.requestCanceled), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.loginFragment, AppRunner.nav(activity).getCurrentDestination().getId());
    }

    /** A Google account the server knows logs in through the token-exchange stand-in and goes on to explore. */
    @Test public void googleKnownAccountLogsIn() throws Exception {
        MainActivity activity = openLogin();
        GoogleSignIn.setTestAccount(new GoogleSignInAccount("g-1004", "huda@example.com", "Huda Nasser", "auth-code", "id-token"));
        signIn(activity, R.id.btnGoogle, Activity.RESULT_OK);
        assertEquals(R.id.exploreFragment, LoginTest.settle(activity, R.id.loginFragment));
    }

    /** Without a server code the exchange fails with the server-error message; an unknown account opens social registration with its name and e-mail. */
    @Test public void googleNewAccountGoesOnToRegistration() throws Exception {
        MainActivity activity = openLogin();
        GoogleSignIn.setTestAccount(new GoogleSignInAccount("g-7", "lina@example.com", "Lina", "", "id-token"));
        signIn(activity, R.id.btnGoogle, Activity.RESULT_OK);
        assertEquals(activity.getString(R.string.server_error_title), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.loginFragment, AppRunner.nav(activity).getCurrentDestination().getId());

        GoogleSignIn.setTestAccount(new GoogleSignInAccount("g-7", "lina@example.com", "Lina", "auth-code", "id-token"));
        signIn(activity, R.id.btnGoogle, Activity.RESULT_OK);
        assertEquals(R.id.socialMediaRegistrationFragment, LoginTest.settle(activity, R.id.loginFragment));
        assertEquals("Lina", ((EditText) activity.findViewById(R.id.edtFullName)).getText().toString());
        assertEquals("lina@example.com", ((EditText) activity.findViewById(R.id.edtEmail)).getText().toString());
    }
}
