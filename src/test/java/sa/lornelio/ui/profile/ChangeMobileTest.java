/*
 * Opens the change-mobile screen from edit profile and tries an empty number, then the seeded
 * user's own number, checking the inline error each time. A new number then leads to SMS
 * verification. The code the backend recorded for that number is typed digit by digit, and
 * afterwards the server profile is found under the new number.
 */
package sa.lornelio.ui.profile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Change mobile from edit profile: an empty or the current number is refused, a new one gets an SMS code and is saved once verified. */
@RunWith(RobolectricTestRunner.class)
public class ChangeMobileTest extends AppTest {
    /** Types into the number field as a user does (the sheet reads it only while the field has focus). */
    static void type(View sheet, String number) {
        EditText field = sheet.findViewById(R.id.edtMobileNumber);
        field.requestFocus();
        field.setText(number);
    }

    @Test public void changesMobileAfterSmsCode() throws Exception {
        MainActivity activity = ViewProfileTest.openProfile();
        AppRunner.click(activity, R.id.txtEditUserInfo);
        AppRunner.click(activity, R.id.txtChangeMobileNumber);
        Fragment edit = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
        // The mobile form is a child fragment, found by tag, of the edit screen, which is the nav
        // host's primary navigation fragment.
        View v = edit.getChildFragmentManager().findFragmentByTag("ChangeMobileNumberFragment").requireView();
        // The country code field is prefilled with +966, the seeded user's code.
        assertEquals("+966", ((TextView) v.findViewById(R.id.txtCountryCode)).getText().toString());

        type(v, "");
        v.findViewById(R.id.btnDone).performClick();
        ViewProfileTest.dest(activity);
        // Here the error is read from a plain TextView, not from a TextInputLayout as on the email
        // and password screens.
        assertEquals(activity.getString(R.string.mandatoryField), ((TextView) v.findViewById(R.id.txtMobileError)).getText().toString());

        type(v, "500000001"); // the current number
        v.findViewById(R.id.btnDone).performClick();
        ViewProfileTest.dest(activity);
        assertEquals(activity.getString(R.string.newPhoneSameAsOldPhone), ((TextView) v.findViewById(R.id.txtMobileError)).getText().toString());

        type(v, "500000077");
        v.findViewById(R.id.btnDone).performClick();
        // Only a new, non-empty number moves on to the verification destination.
        assertEquals(R.id.mobileVerificationFragment, ViewProfileTest.dest(activity));
        String code = backend.lastSmsCode("966", "500000077");
        int[] digits = {R.id.edtFirstDigit, R.id.edtSecondDigit, R.id.edtThirdDigit, R.id.edtFourthDigit, R.id.edtFifthDigit, R.id.edtSixthDigit};
        // Each character of the code goes into its own digit field in order; the array has six
        // slots, one per digit of a six-character code.
        for (int i = 0; i < code.length(); i++) ((EditText) activity.findViewById(digits[i])).setText(code.substring(i, i + 1));
        AppRunner.click(activity, R.id.btnSubmit);
        ViewProfileTest.dest(activity);
        // The profile is fetched by the new number, so a result carrying that number shows the
        // change was saved.
        assertEquals("500000077", backend.profile("966", "500000077").get("MobileNumber").getAsString());
    }
}
