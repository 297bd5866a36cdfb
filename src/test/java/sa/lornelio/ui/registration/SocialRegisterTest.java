/*
 * Signs in with Facebook as an account the backend does not know, which leads to the social
 * finishing form. It then checks the email requirement, a plain submit that ends at city
 * selection, and a submit with a mobile number that goes on to SMS verification.
 * openSocialRegistration sets the login result before SocialLoginTest.signIn taps the Facebook
 * button. submit fills the remaining fields and idles until the server's replies land. Each test
 * uses its own Facebook id, so the two accounts do not collide.
 */
package sa.lornelio.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.material.textfield.TextInputLayout;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.login.SocialLoginTest;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.profile.EditProfileTest;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Facebook sign-in of an unknown account opens the finishing form; an empty email, then the whole form creates the account. */
@RunWith(RobolectricTestRunner.class)
public class SocialRegisterTest extends AppTest {
    static MainActivity openSocialRegistration(String facebookId) throws Exception {
        MainActivity activity = AppRunner.launchPastIntro();
        // The LoginResult given to LoginManager carries an access token built from facebookId, so
        // each id reaches the backend as a separate account.
        LoginManager.getInstance().setTestResult(new LoginResult(
                new AccessToken("fb-token-" + facebookId, "app", facebookId), Collections.emptySet(), Collections.emptySet()));
        SocialLoginTest.signIn(activity, R.id.btnFaceBook, Activity.RESULT_OK);
        // An unknown account lands on the finishing form instead of being logged in.
        assertEquals(R.id.socialMediaRegistrationFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        return activity;
    }

    @Test public void finishesSocialRegistration() throws Exception {
        MainActivity activity = openSocialRegistration("fb-user-1");
        ((EditText) activity.findViewById(R.id.edtFullName)).setText("Sara Fahad");
        // With a name but no email, Next stops with the mandatory error on the email field.
        AppRunner.click(activity, R.id.btnNext);
        assertEquals(activity.getString(R.string.mandatoryField),
                ((TextInputLayout) activity.findViewById(R.id.tlEmail)).getError().toString());

        submit(activity, "sara@example.com");

        // the account has no city yet: the automatic social log-in goes on to pick one
        assertEquals(R.id.selectCityFragment, AppRunner.nav(activity).getCurrentDestination().getId());
    }

    /**
     * Fills the email, a birth date of 5 January 1990 (month 0), accepts the terms and presses
     * Next, then idles ten rounds for the registration and the automatic log-in that follows.
     */
    static void submit(MainActivity activity, String email) throws Exception {
        ((EditText) activity.findViewById(R.id.edtEmail)).setText(email);
        EditProfileTest.pickBirthDate(activity, 1990, 0, 5);
        AppRunner.click(activity, R.id.chkAcceptTerms);
        AppRunner.click(activity, R.id.btnNext);
        for (int i = 0; i < 10; i++) AppRunner.idle();
    }

    /** With the optional mobile number the server texts a code and the form goes on to verify it. */
    @Test public void withMobileGoesOnToVerification() throws Exception {
        MainActivity activity = openSocialRegistration("fb-user-2");
        ((EditText) activity.findViewById(R.id.edtFullName)).setText("Omar Ali");
        ((EditText) activity.findViewById(R.id.edtMobileNumber)).setText("500000088");
        // The optional mobile number changes where the form goes after registering.
        submit(activity, "omar@example.com");
        assertEquals(R.id.mobileVerificationFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        // A recorded code for the number shows that the server sent an SMS.
        assertNotNull(backend.lastSmsCode("966", "500000088"));
        // The profile is found by the mobile number with the typed name, so the account exists
        // before the code is verified.
        assertEquals("Omar Ali", backend.profile("966", "500000088").get("FullName").getAsString());
    }
}
