/*
 * Opens the country code picker from login, searches twice and picks the single match. It then
 * checks that navigation is back on login and shows the chosen code. The picker is a dialog
 * fragment under the nav host, so its views are reached through inDialog: activity.findViewById
 * searches only the activity's own window.
 */
package sa.lornelio.ui.countrycodespicker;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** The login screen's country code opens the picker; a name that matches nothing, then "jord", and the tapped code comes back to login. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeTest extends AppTest {
    /** A view of the dialog the navigation host shows on top. */
    public static View inDialog(MainActivity activity, int id) {
        // Dialog destinations are added to the nav host's child fragment manager. The first one
        // with a showing dialog supplies the view, and null comes back when no dialog is shown or
        // the id is not in it.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        for (Fragment f : host.getChildFragmentManager().getFragments())
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null)
                return ((DialogFragment) f).getDialog().findViewById(id);
        return null;
    }

    @Test public void picksCountryCodeBySearch() throws Exception {
        MainActivity activity = AppRunner.launchPastIntro();
        AppRunner.click(activity, R.id.clCountryCode);
        assertEquals(R.id.countryCodeFragment, AppRunner.nav(activity).getCurrentDestination().getId());

        ((EditText) inDialog(activity, R.id.edtSearch)).setText("Atlantis");
        // Idling lets the search filter run and the list or the error layout update before the
        // check.
        AppRunner.idle();
        assertEquals(View.VISIBLE, inDialog(activity, R.id.layoutError).getVisibility());

        ((EditText) inDialog(activity, R.id.edtSearch)).setText("jord");
        AppRunner.idle();
        RecyclerView list = (RecyclerView) inDialog(activity, R.id.rvCountryCodes);
        // Only one country matches "jord", so the adapter holds exactly one item, at position 0.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Several idle passes let the picked code travel back to login and the dialog close before
        // the destination is read.
        for (int i = 0; i < 3; i++) AppRunner.idle();

        assertEquals(R.id.loginFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        // The text shows the dialling code with a leading plus sign.
        assertEquals("+962", ((TextView) activity.findViewById(R.id.txtCountryCode)).getText().toString());
    }
}
