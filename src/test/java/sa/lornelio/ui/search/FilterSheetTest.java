/*
 * Drives the search screen's filter sheet under Robolectric. Each test opens search as a guest
 * through SearchEventsTest.openSearch and finds the search fragment as the nav host's primary
 * navigation fragment. It opens the sheet through the toolbar's filter action, clicks chips, date
 * pickers and the apply button, then reads the result count and event names off the screen. The
 * sheet is the "FILTER"-tagged child of the search fragment, so its absence after applying shows
 * the sheet closed. openSheet and pick are static so SearchEventsTest can reuse them.
 */
package sa.lornelio.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.material.chip.Chip;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import java.time.LocalDate;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** The filter sheet from the search screen's filter item: a custom date with no date picked, then a start date and "free"; then kids allowed and a category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FilterSheetTest extends AppTest {
    /**
     * Five idle passes let work posted during one pass (navigation, dialog dismissal, list
     * refresh) run before the next assertion. The count is fixed rather than a loop until the
     * queue is empty, so work needing more passes would be missed.
     */
    static void idle() throws Exception { for (int i = 0; i < 5; i++) AppRunner.idle(); }

    @Test public void filtersSearchByDateAndPrice() throws Exception {
        MainActivity activity = SearchEventsTest.openSearch();
        // The filter sheet lives in this fragment's child fragment manager. That makes this lookup
        // the handle for every later "FILTER" check, and it only works once openSearch has reached
        // the search destination.
        Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
        View v = openSheet(activity, search);

        // Chips are found by numeric view id inside their group, so these tests rely on the sheet
        // giving chips ids by position: 5 in datesChips is the custom date chip, 1 in priceChips
        // is Free, 1 in childrenChips is Allowed.
        v.findViewById(R.id.datesChips).findViewById(5).performClick(); // "Select date"
        v.findViewById(R.id.btnFilter).performClick();
        idle();
        // With the custom date chip on but no start date, applying is refused with this toast and
        // the sheet stays open, which is why v can still be used for the next picks.
        assertEquals(activity.getString(R.string.pleaseChooseCustomDate), ShadowToast.getTextOfLatestToast());

        // A start date five days ahead together with Free leaves the two events asserted below.
        pick(v, R.id.fromPicker, LocalDate.now().plusDays(5));
        v.findViewById(R.id.priceChips).findViewById(1).performClick(); // "Free"
        v.findViewById(R.id.btnFilter).performClick();
        idle();

        // A null lookup means a valid apply dismissed the sheet.
        assertNull(search.getChildFragmentManager().findFragmentByTag("FILTER"));
        assertEquals("2 results", ((TextView) activity.findViewById(R.id.tvSearchResults)).getText().toString());
        assertEquals(List.of("Corniche Marathon", "Kids Science Show"), SearchEventsTest.eventNames(activity));

        // opened again, the sheet keeps those choices; kids allowed and the Sports category narrow them
        v = openSheet(activity, search);
        // On reopening, the earlier date and Free choices are still set, so only Allowed and the
        // Sports category are added; the list drops from two events to one.
        v.findViewById(R.id.childrenChips).findViewById(1).performClick(); // "Allowed"
        SearchEventsTest.tapRow(v.findViewById(R.id.rvCategories), "Sports");
        v.findViewById(R.id.btnFilter).performClick();
        idle();
        assertEquals(List.of("Corniche Marathon"), SearchEventsTest.eventNames(activity));
    }

    /**
     * Fires the toolbar's filter menu item, idles, and returns the view of the "FILTER" dialog
     * fragment. If the sheet did not open, findFragmentByTag returns null and getView throws a
     * NullPointerException.
     */
    static View openSheet(MainActivity activity, Fragment search) throws Exception {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        idle();
        return ((DialogFragment) search.getChildFragmentManager().findFragmentByTag("FILTER")).getView();
    }

    /**
     * Clicking the picker row shows a DatePickerDialog, taken as Robolectric's latest dialog.
     * updateDate wants a zero-based month, hence getMonthValue() - 1: March, value 3, is passed as
     * 2. The positive button then confirms the date.
     */
    static void pick(View sheet, int picker, LocalDate date) throws Exception {
        sheet.findViewById(picker).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A start date after the end date is refused; after Clear, a start date alone applies. */
    @Test public void clearForgetsARefusedRange() throws Exception {
        MainActivity activity = SearchEventsTest.openSearch();
        Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
        View v = openSheet(activity, search);
        v.findViewById(R.id.datesChips).findViewById(5).performClick(); // "Select date"
        // From ten days ahead and to five days ahead puts the start after the end, which the apply
        // below refuses with the fromGreaterThanTo toast.
        pick(v, R.id.fromPicker, LocalDate.now().plusDays(10));
        pick(v, R.id.toPicker, LocalDate.now().plusDays(5));
        v.findViewById(R.id.btnFilter).performClick();
        idle();
        assertEquals(activity.getString(R.string.fromGreaterThanTo), ShadowToast.getTextOfLatestToast());
        // Clear resets the refused range, and the sheet is opened afresh below.
        v.findViewById(R.id.tvClear).performClick();
        idle();

        v = openSheet(activity, search);
        // The custom date chip has to be chosen again after Clear. This time only a start date is
        // set and no price, so four events match, against two when Free was also on.
        v.findViewById(R.id.datesChips).findViewById(5).performClick();
        pick(v, R.id.fromPicker, LocalDate.now().plusDays(5));
        v.findViewById(R.id.btnFilter).performClick();
        idle();
        assertNull(search.getChildFragmentManager().findFragmentByTag("FILTER"));
        assertEquals("4 results", ((TextView) activity.findViewById(R.id.tvSearchResults)).getText().toString());
    }

    /** Each opening loads the options anew. "Men" applied narrows the results and is checked when the sheet opens again; tapping it again drops it. */
    @Test public void keepsTheAudience() throws Exception {
        MainActivity activity = SearchEventsTest.openSearch();
        Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
        // Expected header per round: 7 with the sheet applied as opened, 6 with Men on, 7 again
        // once Men is dropped.
        String[] results = {"7 results", "6 results", "7 results"};
        for (int round = 0; round < 3; round++) { // applied as opened, then with "Men", then without
            View v = openSheet(activity, search);
            Chip men = v.findViewById(R.id.audienceChips).findViewById(1);
            // Men (id 1 in audienceChips) must be unchecked in rounds 0 and 1 and checked in round
            // 2. Round 1 clicks it on and round 2 clicks it off, so round 2's check proves the
            // applied choice survived reopening.
            assertEquals(round == 2, men.isChecked());
            if (round > 0) men.performClick();
            v.findViewById(R.id.btnFilter).performClick();
            idle();
            assertEquals(results[round], ((TextView) activity.findViewById(R.id.tvSearchResults)).getText().toString());
        }
    }

    /** The city row opens the city picker; the picked city shows on the sheet and narrows the results to its events. */
    @Test public void filtersSearchByPickedCity() throws Exception {
        MainActivity activity = SearchEventsTest.openSearch();
        Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
        View v = openSheet(activity, search);
        // Before any city is picked, the city row shows the "any" string.
        assertEquals(activity.getString(R.string.any), ((TextView) v.findViewById(R.id.txtSelectedCities)).getText().toString());
        v.findViewById(R.id.txtSelectedCities).performClick();
        idle();
        // Tapping the city row navigates to the city picker destination rather than opening
        // something inside the sheet.
        assertEquals(R.id.selectCityFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        ((EditText) activity.findViewById(R.id.edtSearch)).setText("a"); // matches "Any" too: listed once
        idle();
        List<String> rows = SearchEventsTest.texts(activity.findViewById(R.id.rvCities));
        // The query "a" also matches the Any label; counting exact matches checks that Any is
        // shown exactly once among the visible texts.
        assertEquals(1, rows.stream().filter(activity.getString(R.string.any)::equals).count());
        assertTrue(rows.toString(), rows.contains("Jeddah"));
        SearchEventsTest.tapRow(activity.findViewById(R.id.rvCities), "Jeddah");
        activity.findViewById(R.id.btnDone).performClick();
        idle();

        // After Done returns to the sheet, its view is fetched again from the FILTER fragment
        // instead of reusing v, so the check reads the sheet as it stands now.
        v = ((DialogFragment) search.getChildFragmentManager().findFragmentByTag("FILTER")).getView();
        assertEquals("Jeddah", ((TextView) v.findViewById(R.id.txtSelectedCities)).getText().toString());
        v.findViewById(R.id.btnFilter).performClick();
        idle();
        // Jeddah alone limits the results to these two events, in this order.
        assertEquals(List.of("Street Food Festival", "Corniche Marathon"), SearchEventsTest.eventNames(activity));
    }
}
