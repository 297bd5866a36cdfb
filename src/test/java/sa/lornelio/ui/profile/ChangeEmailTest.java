/*
 * Walks from the profile through edit profile to the change-email screen. It first submits the
 * address the seeded user already has and checks the field's error, then submits a new address and
 * checks the email stored on the server.
 */
package sa.lornelio.ui.profile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Change email from edit profile: the current address is refused, a new one is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class ChangeEmailTest extends AppTest {
    @Test public void changesEmail() throws Exception {
        MainActivity activity = ViewProfileTest.openProfile();
        AppRunner.click(activity, R.id.txtEditUserInfo);
        AppRunner.click(activity, R.id.txtChangeEmailAddress);
        assertEquals(R.id.editMailFragment, ViewProfileTest.dest(activity));
        // The email screen is taken as the second fragment in the nav host's child fragment
        // manager, and its view is reused for both attempts.
        Fragment sheet = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getFragments().get(1);
        View v = sheet.requireView();

        ((EditText) v.findViewById(R.id.edtEditMail)).setText("sara@example.com");
        // The typed address equals the seeded email shown on the profile, so the screen refuses
        // it.
        v.findViewById(R.id.btnDone).performClick();
        // Draining the looper lets the validation or the save reply land before the assertion.
        ViewProfileTest.dest(activity);
        assertEquals(activity.getString(R.string.emailCanntBeTheSame), String.valueOf(((TextInputLayout) v.findViewById(R.id.tlEditMail)).getError()));

        ((EditText) v.findViewById(R.id.edtEditMail)).setText("sara.new@example.com");
        v.findViewById(R.id.btnDone).performClick();
        ViewProfileTest.dest(activity);
        // The server profile is still looked up by the unchanged mobile number.
        assertEquals("sara.new@example.com", backend.profile("966", "500000001").get("Email").getAsString());
    }
}
