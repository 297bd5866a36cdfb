/*
 * Checks the change-password screen reached from edit profile. A wrong old password sets the
 * old-password error. With the correct one, the error moves to the new-password field and the
 * screen stays where it is. Errors are read from the TextInputLayouts as strings.
 */
package sa.lornelio.ui.profile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/**
 * Change password from edit profile: a wrong old password is refused; with the right one the new
 * password reaches ValidationUtils.isValidPassword, whose blanked pattern refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends AppTest {
    static String error(View v, int id) {
        // String.valueOf on a null CharSequence resolves to valueOf(Object) and gives the text
        // "null", so an absent error compares equal to "null" rather than to null.
        return String.valueOf(((TextInputLayout) v.findViewById(id)).getError());
    }

    @Test public void reachesThePasswordRule() throws Exception {
        MainActivity activity = ViewProfileTest.openProfile();
        AppRunner.click(activity, R.id.txtEditUserInfo);
        AppRunner.click(activity, R.id.txtChangePassword);
        assertEquals(R.id.changePasswordFragment, ViewProfileTest.dest(activity));
        // The form is the second fragment in the nav host's child fragment manager; its view is
        // kept and reused for both attempts.
        View v = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getFragments().get(1).requireView();

        ((EditText) v.findViewById(R.id.edtOldPassword)).setText("wrong");
        ((EditText) v.findViewById(R.id.edtNewPassword)).setText("Pass@5678");
        ((EditText) v.findViewById(R.id.edtConfirmNewPassword)).setText("Pass@5678");
        // New password and confirmation match, so on this first save only the old password can be
        // refused.
        v.findViewById(R.id.btnSave).performClick();
        ViewProfileTest.dest(activity);
        assertEquals(activity.getString(R.string.oldPasswordValidationText), error(v, R.id.tlOldPassword));

        ((EditText) v.findViewById(R.id.edtOldPassword)).setText("Pass@1234");
        // Only the old password was retyped; the new and confirm fields keep their earlier text.
        v.findViewById(R.id.btnSave).performClick();
        ViewProfileTest.dest(activity);
        // the old password passes; the blanked pattern refuses every new password, so nothing is sent
        assertEquals("null", error(v, R.id.tlOldPassword));
        assertEquals(activity.getString(R.string.passwordValidationText), error(v, R.id.tlNewPassword));
        // Staying on changePasswordFragment shows that no save went through.
        assertEquals(R.id.changePasswordFragment, ViewProfileTest.dest(activity));
    }
}
