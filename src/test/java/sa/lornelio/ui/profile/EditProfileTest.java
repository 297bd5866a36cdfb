/*
 * Exercises the edit-profile screen against the backend: name validation and saving, photo upload
 * and deletion through the document picker, birth-date limits, newsletter subscribe and
 * unsubscribe, and the profile background. Each save goes through the Done menu item and is
 * checked on the server. A refused save leaves the app on editProfileFragment. pickBirthDate and
 * confirm drive the date picker and the confirmation dialogs, and the registration tests reuse
 * pickBirthDate.
 */
package sa.lornelio.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Edit profile from the profile tab: an empty name is refused, a new name is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends AppTest {
    @Test public void savesANewName() throws Exception {
        MainActivity activity = ViewProfileTest.openProfile();
        AppRunner.click(activity, R.id.txtEditUserInfo);
        assertEquals(R.id.editProfileFragment, ViewProfileTest.dest(activity));

        EditText name = activity.findViewById(R.id.edtFullName);
        name.requestFocus(); // the user taps the field and types
        name.setText("");
        // With an empty name, Done shows the mandatory error and nothing reaches the server, as
        // the still-seeded name shows.
        shadowOf(activity).clickMenuItem(R.id.itemDone);
        ViewProfileTest.dest(activity);
        assertEquals(activity.getString(R.string.mandatoryField), String.valueOf(((TextInputLayout) activity.findViewById(R.id.tlFullName)).getError()));
        assertEquals("Sara Ahmed", backend.profile("966", "500000001").get("FullName").getAsString());

        name.setText("Sara Ali");
        // Choosing Male here makes the server store gender 0, checked after saving.
        activity.findViewById(R.id.rdBtnMale).performClick();
        shadowOf(activity).clickMenuItem(R.id.itemDone);
        // A successful save navigates back to the profile, which then shows the new name.
        assertEquals(R.id.profileFragment, ViewProfileTest.dest(activity));
        assertEquals("Sara Ali", backend.profile("966", "500000001").get("FullName").getAsString());
        assertEquals(0, backend.profile("966", "500000001").get("Gender").getAsInt());
        assertEquals("Sara Ali", ViewProfileTest.text(activity, R.id.txtFullName));
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an AlertDialog or the cast
     * fails.
     */
    static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(); // the dialog hands the click on through the main looper
    }

    /**
     * Opens the date picker, sets the date and presses OK; month is zero-based as in DatePicker,
     * so 6 means July.
     */
    public static void pickBirthDate(MainActivity activity, int year, int month, int day) throws InterruptedException {
        AppRunner.click(activity, R.id.birthDatePicker);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One idle round lets the chosen date reach the form.
        AppRunner.idle();
    }

    /** The attach button opens the device's document picker; the picked image is uploaded on Done, then deleted. */
    @Test public void uploadsAndDeletesPhoto() throws Exception {
        // Storage read permission is granted up front, so picking a file does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png"); // the device's type table
        MainActivity activity = ViewProfileTest.openProfile();
        AppRunner.click(activity, R.id.txtEditUserInfo);
        AppRunner.click(activity, R.id.imgBtnAttach);
        // The attach button must start an activity for result; its intent is used later to deliver
        // the picked file.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());

        File png = new File(activity.getCacheDir(), "photo.png");
        // A small real PNG is written to the cache directory so the upload has image bytes to
        // send.
        try (FileOutputStream out = new FileOutputStream(png)) { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out); }
        // Delivers an OK result with the file URI on the picker's intent, as the picker would
        // return it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ViewProfileTest.dest(activity);
        // Once an image is picked, the delete option appears.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtDeletePhoto).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.itemDone);
        assertEquals(R.id.profileFragment, ViewProfileTest.dest(activity));
        // A non-empty ProfilePicture on the server shows that the upload happened on save.
        assertTrue(backend.profile("966", "500000001").get("ProfilePicture").getAsString().length() > 0);

        AppRunner.click(activity, R.id.txtEditUserInfo);
        // Deleting asks for confirmation, and the photo is cleared on the server only after the
        // next Done.
        AppRunner.click(activity, R.id.txtDeletePhoto);
        confirm();
        shadowOf(activity).clickMenuItem(R.id.itemDone);
        assertEquals(R.id.profileFragment, ViewProfileTest.dest(activity));
        // After deletion ProfilePicture is JSON null, not an empty string.
        assertTrue(backend.profile("966", "500000001").get("ProfilePicture").isJsonNull());
    }

    /** Birth date from the date picker (under eight years refused), the newsletter switch and the profile background. */
    @Test public void savesBirthDateNewsletterAndBackground() throws Exception {
        MainActivity activity = ViewProfileTest.openProfile();
        AppRunner.click(activity, R.id.txtEditUserInfo);
        // Three years old is under the eight-year minimum, so the save is refused and the seeded
        // birth date stays.
        pickBirthDate(activity, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 3, 0, 1);
        shadowOf(activity).clickMenuItem(R.id.itemDone);
        assertEquals(R.id.editProfileFragment, ViewProfileTest.dest(activity));
        assertEquals("03-05-1990", backend.profile("966", "500000001").get("BirthDate").getAsString());
        java.time.LocalDate almostEight = java.time.LocalDate.now().minusYears(8).plusDays(20); // years are calendar years
        // Twenty days short of the eighth birthday is still refused, leaving the server date
        // unchanged; the month is reduced by one for the zero-based picker.
        pickBirthDate(activity, almostEight.getYear(), almostEight.getMonthValue() - 1, almostEight.getDayOfMonth());
        shadowOf(activity).clickMenuItem(R.id.itemDone);
        assertEquals(R.id.editProfileFragment, ViewProfileTest.dest(activity));
        assertEquals("03-05-1990", backend.profile("966", "500000001").get("BirthDate").getAsString());

        AppRunner.click(activity, R.id.btnUnsubscribe);
        // Unsubscribing asks for confirmation and is sent at once, without Done.
        confirm();
        ViewProfileTest.dest(activity);
        assertEquals(false, backend.profile("966", "500000001").get("IsSubscribed").getAsBoolean());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSubscribe).getVisibility());
        AppRunner.click(activity, R.id.btnSubscribe);
        // Subscribing takes effect on the click, with no dialog.
        assertEquals(true, backend.profile("966", "500000001").get("IsSubscribed").getAsBoolean());

        RecyclerView backgrounds = activity.findViewById(R.id.rvBackgrounds);
        // The fourth background is chosen; after saving, the profile draws the orange circles from
        // it.
        backgrounds.findViewHolderForAdapterPosition(3).itemView.performClick();
        // A valid date lets Done succeed; month 6 is July, stored day first as "15-07-1992".
        pickBirthDate(activity, 1992, 6, 15);
        shadowOf(activity).clickMenuItem(R.id.itemDone);
        assertEquals(R.id.profileFragment, ViewProfileTest.dest(activity));
        assertEquals("15-07-1992", backend.profile("966", "500000001").get("BirthDate").getAsString());
        // getCreatedFromResId shows which drawable the circles' background was built from.
        assertEquals(R.drawable.ic_profile_circles_orange, shadowOf(activity.findViewById(R.id.imgCircles).getBackground()).getCreatedFromResId());
    }
}
