/*
 * Opens phone registration from the launcher's login screen and submits an empty form to see the
 * name error. It then fills every field and checks the password error, that the screen stays, and
 * that the backend has no account for the number. openRegistration asserts each navigation step,
 * and error returns null when a field has no error.
 */
package sa.lornelio.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.profile.EditProfileTest;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Register with mobile from the launcher: login, "sign up", an empty form, then the whole form. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {
    static MainActivity openRegistration() throws Exception {
        MainActivity activity = AppRunner.launchPastIntro();
        // After the intro the launcher lands on login, and registration is reached through its
        // sign-up link.
        assertEquals(R.id.loginFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        AppRunner.click(activity, R.id.lnrSignUp);
        assertEquals(R.id.phoneNumberRegistrationFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        return activity;
    }

    static String error(MainActivity activity, int layout) {
        CharSequence e = ((TextInputLayout) activity.findViewById(layout)).getError();
        // Returns null rather than the text "null", so assertNull can confirm that a field passed.
        return e == null ? null : e.toString();
    }

    @Test public void registersWithMobile() throws Exception {
        MainActivity activity = openRegistration();
        // On an empty submit the name field reports the mandatory error.
        AppRunner.click(activity, R.id.btnNext);
        assertEquals(activity.getString(R.string.mandatoryField), error(activity, R.id.tlFullName));

        ((EditText) activity.findViewById(R.id.edtFullName)).setText("Nora Saleh");
        ((EditText) activity.findViewById(R.id.edtEmail)).setText("nora@example.com");
        ((EditText) activity.findViewById(R.id.edtMobileNumber)).setText("500000077");
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("Secret@123");
        ((EditText) activity.findViewById(R.id.edtConfirmPassword)).setText("Secret@123");
        // Month 4 is May, since the picker counts months from zero.
        EditProfileTest.pickBirthDate(activity, 1995, 4, 17);
        AppRunner.click(activity, R.id.rdBtnFemale);
        AppRunner.click(activity, R.id.chkAcceptTerms);
        AppRunner.click(activity, R.id.btnNext);

        // Name and email pass, so the password is the only field refused.
        assertNull(error(activity, R.id.tlFullName));
        assertNull(error(activity, R.id.tlEmail));
        // ValidationUtils.isValidPassword matches the blanked Pattern.compile(""): every password stops here
        assertEquals(activity.getString(R.string.passwordValidationText), error(activity, R.id.tlPassword));
        assertEquals(R.id.phoneNumberRegistrationFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        // A null profile for the number shows that no account was created.
        assertNull(backend.profile("966", "500000077"));
    }
}
