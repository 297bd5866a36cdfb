package sa.lornelio.ui.mobile_verification;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.forget_password.ForgetPasswordTest;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** The SMS code screen as the forgot-password and the unverified-login flows open it, with its success sheet. */
@RunWith(RobolectricTestRunner.class)
public class MobileVerificationTest extends AppTest {
    static final int[] DIGITS = {R.id.edtFirstDigit, R.id.edtSecondDigit, R.id.edtThirdDigit, R.id.edtFourthDigit, R.id.edtFifthDigit, R.id.edtSixthDigit};

    /** Types the code into the six boxes (clearing the rest) and taps submit. */
    public static void submit(MainActivity activity, String code) throws Exception {
        for (int i = 0; i < 6; i++) ((EditText) activity.findViewById(DIGITS[i])).setText(i < code.length() ? code.substring(i, i + 1) : "");
        AppRunner.click(activity, R.id.btnSubmit);
    }

    /** The view of the dialog on top (the success sheet). */
    public static View sheet(MainActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        View v = null;
        for (Fragment f : host.getChildFragmentManager().getFragments()) if (f instanceof DialogFragment) v = f.requireView();
        return v;
    }

    /** Forgot password → code screen: a short and a wrong code are refused, resend issues a new one, the right one opens the sheet. */
    public static MainActivity verifyForgotPassword() throws Exception {
        MainActivity activity = ForgetPasswordTest.openForgetPassword();
        ((EditText) activity.findViewById(R.id.edtMobileNumber)).setText("500000001");
        AppRunner.click(activity, R.id.btnSend);
        assertEquals(R.id.mobileVerificationFragment, AppRunner.nav(activity).getCurrentDestination().getId());

        submit(activity, "123");
        assertEquals(activity.getString(R.string.enterVerificationCode), ShadowToast.getTextOfLatestToast());
        String first = backend.lastSmsCode("966", "500000001");
        submit(activity, first.equals("000000") ? "111111" : "000000");
        assertEquals("The verification code is incorrect.", ShadowToast.getTextOfLatestToast());

        AppRunner.click(activity, R.id.btnResendCode);
        assertEquals("We sent you a new verification code.", ShadowToast.getTextOfLatestToast());
        submit(activity, backend.lastSmsCode("966", "500000001"));
        assertEquals(R.id.successBottomSheetFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        return activity;
    }

    @Test public void forgotPasswordCodeOpensNewPassword() throws Exception {
        MainActivity activity = verifyForgotPassword();
        assertEquals(activity.getString(R.string.txt_verify), ((TextView) sheet(activity).findViewById(R.id.txtMessage)).getText().toString());
        sheet(activity).findViewById(R.id.btnDone).performClick();
        for (int i = 0; i < 5; i++) AppRunner.idle();
        assertEquals(R.id.createNewPasswordFragment, AppRunner.nav(activity).getCurrentDestination().getId());
    }

    /** An unverified number logs in: the server sends a code, the code verifies it, and the sheet routes on to the city picker. */
    @Test public void unverifiedLoginVerifiesThenPicksCity() throws Exception {
        MainActivity activity = AppRunner.launchPastIntro();
        ((EditText) activity.findViewById(R.id.edtMobileNumber)).setText("500000003");
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("Pass@1234");
        AppRunner.click(activity, R.id.btnLogin);
        AppRunner.settle(activity);
        assertEquals(R.id.mobileVerificationFragment, AppRunner.nav(activity).getCurrentDestination().getId());

        submit(activity, backend.lastSmsCode("966", "500000003"));
        AppRunner.settle(activity);
        assertEquals(activity.getString(R.string.accountSuccessfullyCreated), ((TextView) sheet(activity).findViewById(R.id.txtMessage)).getText().toString());
        sheet(activity).findViewById(R.id.btnDone).performClick();
        for (int i = 0; i < 5; i++) AppRunner.idle();
        assertEquals(R.id.selectCityFragment, AppRunner.nav(activity).getCurrentDestination().getId());
    }
}
