package sa.lornelio.ui.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** A 401 from the server (the stand-in dropped its sessions): the app logs in again with the stored credentials and the request goes through. */
@RunWith(RobolectricTestRunner.class)
public class ReloginTest extends AppTest {
    /** The logout request meets a stale token: the app logs in again, the logout goes through and login opens. */
    @Test public void staleTokenAtLogout() throws Exception {
        MainActivity activity = SocialLoginTest.openLogin();
        ((EditText) activity.findViewById(R.id.edtMobileNumber)).setText("500000001");
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("Pass@1234");
        activity.findViewById(R.id.btnLogin).performClick();
        LoginTest.settle(activity, R.id.loginFragment);
        AppRunner.click(activity, R.id.profile_nav_graph);
        AppRunner.click(activity, R.id.imgSettings);
        backend.dropTokens();
        AppRunner.click(activity, R.id.btnLogout);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 5; i++) AppRunner.idle();
        assertEquals(R.id.loginFragment, AppRunner.nav(activity).getCurrentDestination().getId());
    }
}
