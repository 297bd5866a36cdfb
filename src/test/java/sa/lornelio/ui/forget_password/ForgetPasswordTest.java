/*
 * openForgetPassword launches past language and onboarding onto login, taps the forgot-password
 * link and asserts each screen on the way. The test then presses send three times on the same
 * screen. An empty field shows the mandatory-field error under the mobile input, and an
 * unregistered number shows a toast and stays on the screen. The seeded number makes the backend
 * record an SMS code and moves on to mobile verification. The backend object comes from AppTest.
 */
package sa.lornelio.ui.forget_password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Forgot password from the login screen: an empty and an unknown number are refused, the seeded number gets an SMS code and the verification screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends AppTest {
    /** Launches to login and opens "forgot password"; returns the activity on that screen. */
    public static MainActivity openForgetPassword() throws Exception {
        MainActivity activity = AppRunner.launchPastIntro();
        assertEquals(R.id.loginFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        AppRunner.click(activity, R.id.txtForgotPassword);
        // Public and static so other tests can start from this screen; the assertions fail early
        // if the navigation changes.
        assertEquals(R.id.forgetPasswordFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        return activity;
    }

    @Test public void requestsCodeForRegisteredMobile() throws Exception {
        MainActivity activity = openForgetPassword();
        AppRunner.click(activity, R.id.btnSend);
        assertEquals(activity.getString(R.string.mandatoryField), ((TextView) activity.findViewById(R.id.txtMobileError)).getText().toString());

        ((EditText) activity.findViewById(R.id.edtMobileNumber)).setText("500000099");
        AppRunner.click(activity, R.id.btnSend);
        // Compared as a literal rather than a resource string, so it must match the text the app
        // shows word for word.
        assertEquals("This mobile number is not registered.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.forgetPasswordFragment, AppRunner.nav(activity).getCurrentDestination().getId());

        ((EditText) activity.findViewById(R.id.edtMobileNumber)).setText("500000001");
        AppRunner.click(activity, R.id.btnSend);
        // lastSmsCode takes the country code and the local number as separate arguments; a
        // non-null code shows the request reached the backend.
        assertNotNull(backend.lastSmsCode("966", "500000001"));
        assertEquals(R.id.mobileVerificationFragment, AppRunner.nav(activity).getCurrentDestination().getId());
    }
}
