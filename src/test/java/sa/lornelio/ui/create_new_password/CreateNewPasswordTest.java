/*
 * Reaches the new password screen through the forgot-password verification flow and confirms the
 * sheet that follows. It then saves twice: once with both fields empty and once with two matching
 * values. Both saves stay on this screen and set an error on the password layout, first the
 * mandatory-field message and then the password rule message.
 */
package sa.lornelio.ui.create_new_password;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.lornelio.ui.mobile_verification.MobileVerificationTest;
import sa.talviro.ids.R;

/**
 * New password after the forgot-password code: an empty password is refused; any other is refused too by
 * ValidationUtils.isValidPassword, whose pattern is blanked (Pattern.compile("")), so the request never leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateNewPasswordTest extends AppTest {
    @Test public void newPasswordStopsAtBlankedPasswordRule() throws Exception {
        MainActivity activity = MobileVerificationTest.verifyForgotPassword();
        MobileVerificationTest.sheet(activity).findViewById(R.id.btnDone).performClick();
        // Five idle passes let the sheet close and navigation reach the new password screen before
        // its id is checked.
        for (int i = 0; i < 5; i++) AppRunner.idle();
        assertEquals(R.id.createNewPasswordFragment, AppRunner.nav(activity).getCurrentDestination().getId());

        AppRunner.click(activity, R.id.btnSave);
        // The error is read from the TextInputLayout, not the EditText, so the screen must set it
        // on tlPassword.
        assertEquals(activity.getString(R.string.mandatoryField), ((TextInputLayout) activity.findViewById(R.id.tlPassword)).getError().toString());

        ((EditText) activity.findViewById(R.id.edtPassword)).setText("NewPass@1");
        ((EditText) activity.findViewById(R.id.edtConfirmPassword)).setText("NewPass@1");
        AppRunner.click(activity, R.id.btnSave);
        // Matching, non-empty values still leave navigation on this screen.
        assertEquals(R.id.createNewPasswordFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        assertEquals(activity.getString(R.string.passwordValidationText), ((TextInputLayout) activity.findViewById(R.id.tlPassword)).getError().toString());
    }
}
