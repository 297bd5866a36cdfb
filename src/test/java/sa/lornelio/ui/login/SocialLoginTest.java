package sa.lornelio.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

    /** A Facebook error shows the server-error message; a Facebook account the server doesn't know goes on to social registration. */
    @Test public void facebookNewUserGoesOnToRegistration() throws Exception {
        MainActivity activity = openLogin();
        LoginManager.getInstance().setTestError(new FacebookException("network"));
        AppRunner.click(activity, R.id.btnFaceBook);
        assertEquals(activity.getString(R.string.server_error_title), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.loginFragment, AppRunner.nav(activity).getCurrentDestination().getId());

        LoginManager.getInstance().setTestError(null);
        LoginManager.getInstance().setTestResult(new LoginResult(new AccessToken("fb-token-9", "app", "fb-9009"), null, null));
        AppRunner.click(activity, R.id.btnFaceBook);
        LoginTest.settle(activity, R.id.loginFragment);
        assertEquals(R.id.socialMediaRegistrationFragment, AppRunner.nav(activity).getCurrentDestination().getId());
    }

    /** Google sign-in hands the account to the code-for-token exchange, whose URL and client id are blanked: it stops there with the server-error message. */
    @Test public void googleSignInReachesTokenExchange() throws Exception {
        MainActivity activity = openLogin();
        GoogleSignIn.setTestAccount(new GoogleSignInAccount("g-7", "lina@example.com", "Lina", "auth-code", "id-token"));
        AppRunner.click(activity, R.id.btnGoogle);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        for (int i = 0; i < 5; i++) AppRunner.idle();
        assertNotNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertEquals(activity.getString(R.string.server_error_title), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.loginFragment, AppRunner.nav(activity).getCurrentDestination().getId());
    }
}
