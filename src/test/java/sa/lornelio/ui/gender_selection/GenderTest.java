/*
 * Opens registration from login, then the gender sheet twice. Views inside the sheet are looked up
 * with CountryCodeTest.inDialog, while the form's txtGender is read from the activity. On the
 * first pass, Done with nothing chosen returns to the form with an empty gender. On the second
 * pass, Female then Done fills it with "Female".
 */
package sa.lornelio.ui.gender_selection;

import static org.junit.Assert.assertEquals;
import static sa.lornelio.ui.countrycodespicker.CountryCodeTest.inDialog;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** The registration form's gender field opens the gender sheet; "Done" with nothing chosen keeps it empty, "Female" then "Done" fills it. */
@RunWith(RobolectricTestRunner.class)
public class GenderTest extends AppTest {
    /**
     * Clicks the view that inDialog returns instead of using AppRunner.click, which searches only
     * the activity. The three idles then advance the looper by 600 ms (3 × 200 ms) so the sheet
     * can close and the form can update.
     */
    static void clickInDialog(MainActivity activity, int id) throws InterruptedException {
        inDialog(activity, id).performClick();
        for (int i = 0; i < 3; i++) AppRunner.idle();
    }

    @Test public void picksGenderForRegistration() throws Exception {
        MainActivity activity = AppRunner.launchPastIntro();
        AppRunner.click(activity, R.id.lnrSignUp);
        AppRunner.click(activity, R.id.clGenderPicker);
        assertEquals(R.id.genderSelectionFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        assertEquals(activity.getString(R.string.auth_gender), ((TextView) inDialog(activity, R.id.txtTitle)).getText().toString());
        clickInDialog(activity, R.id.btnDone);
        assertEquals(R.id.phoneNumberRegistrationFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        // An empty string, not a default label, is what Done without a choice leaves.
        assertEquals("", ((TextView) activity.findViewById(R.id.txtGender)).getText().toString());

        AppRunner.click(activity, R.id.clGenderPicker);
        clickInDialog(activity, R.id.clFemale);
        clickInDialog(activity, R.id.btnDone);
        // The click on Female leaves the sheet open; only Done returns to the form.
        assertEquals(R.id.phoneNumberRegistrationFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        assertEquals("Female", ((TextView) activity.findViewById(R.id.txtGender)).getText().toString());
    }
}
