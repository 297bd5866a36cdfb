package sa.lornelio.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import backend.Backend;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Edit profile from the profile tab: an empty name is refused, a new name is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    static Backend backend;

    @BeforeClass public static void start() {
        backend = Backend.start();
        System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
    }

    @AfterClass public static void stop() { backend.stop(); }

    @Test public void savesANewName() throws Exception {
        MainActivity activity = ViewProfileTest.openProfile();
        AppRunner.click(activity, R.id.txtEditUserInfo);
        assertEquals(R.id.editProfileFragment, ViewProfileTest.dest(activity));

        EditText name = activity.findViewById(R.id.edtFullName);
        name.requestFocus(); // the user taps the field and types
        name.setText("");
        shadowOf(activity).clickMenuItem(R.id.itemDone);
        ViewProfileTest.dest(activity);
        assertEquals(activity.getString(R.string.mandatoryField), String.valueOf(((TextInputLayout) activity.findViewById(R.id.tlFullName)).getError()));
        assertEquals("Sara Ahmed", backend.profile("966", "500000001").get("FullName").getAsString());

        name.setText("Sara Ali");
        activity.findViewById(R.id.rdBtnMale).performClick();
        shadowOf(activity).clickMenuItem(R.id.itemDone);
        assertEquals(R.id.profileFragment, ViewProfileTest.dest(activity));
        assertEquals("Sara Ali", backend.profile("966", "500000001").get("FullName").getAsString());
        assertEquals(0, backend.profile("966", "500000001").get("Gender").getAsInt());
        assertEquals("Sara Ali", ViewProfileTest.text(activity, R.id.txtFullName));
    }
}
