/*
 * Walks the venues tab as a guest under Robolectric. Each test launches past the intro, skips
 * log-in, opens the tab and checks the list through names. The helpers screen and sheet find the
 * current destination and the open bottom sheet inside the nav host, and RateTest reuses sheet.
 * The paging test points the app at a second server and puts the shared one back afterwards.
 */
package sa.lornelio.ui.venues;

import static org.junit.Assert.assertEquals;
import static sa.lornelio.ui.main.AppRunner.settle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Venues tab from the launcher as a guest: the seeded venues, the filtration sheet's tags, then a keyword search on top. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class VenueListTest extends AppTest {
    static Fragment screen(MainActivity a) {
        // The nav host's primary navigation fragment, which is the destination currently shown.
        return a.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static DialogFragment sheet(MainActivity a) {
        // A sheet shown as a navigation destination is a child of the nav host, so it is looked
        // for there first.
        for (Fragment f : a.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getFragments())
            if (f instanceof DialogFragment) return (DialogFragment) f;
        // Otherwise the sheet is taken from the current screen's own fragments under the tag
        // "TAG". When neither place holds one, the result is null.
        return (DialogFragment) screen(a).getChildFragmentManager().findFragmentByTag("TAG");
    }

    static String names(MainActivity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        StringBuilder b = new StringBuilder();
        // Only attached rows are read, so the tall h2000dp screen matters, because rows below the
        // fold would be missing from the string. Each name ends with ';', giving for example
        // "A;B;".
        for (int i = 0; i < rv.getChildCount(); i++) b.append(((TextView) rv.getChildAt(i).findViewById(R.id.txtVenueName)).getText()).append(';');
        return b.toString();
    }

    @Test public void listsSearchesAndFilters() throws Exception {
        MainActivity activity = AppRunner.launchPastIntro();
        AppRunner.click(activity, R.id.txtSkip);
        AppRunner.click(activity, R.id.venue_nav_graph);
        settle();
        assertEquals(R.id.venueListFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        assertEquals("King Fahd Cultural Centre;Jeddah Waterfront Arena;Dammam Family Park;", names(activity));

        // tags typed in the filtration sheet
        screen(activity).onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        // The filter item is handed straight to the screen's onOptionsItemSelected as a
        // RoboMenuItem, so no toolbar click is involved. settle then lets the sheet appear.
        settle();
        DialogFragment sheet = sheet(activity);
        ((EditText) sheet.getDialog().findViewById(R.id.edtTags)).setText("Sea");
        sheet.getDialog().findViewById(R.id.btnFilter).performClick();
        settle();
        assertEquals("Jeddah Waterfront Arena;", names(activity));

        // a keyword from the toolbar's search, on top of the filter
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search item has to be expanded before its SearchView is used. The query is then
        // submitted because setQuery's second argument is true.
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
        search.setQuery("waterfront", true);
        settle();
        assertEquals("Jeddah Waterfront Arena;", names(activity));
        // a keyword nothing matches: no results
        search.setQuery("zzz", true);
        settle();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // With no match, the adapter is empty and the screen shows the no-results title instead.
        assertEquals(activity.getString(R.string.no_results_title), ((TextView) activity.findViewById(R.id.txtErrorTitle)).getText().toString());
    }

    public static boolean shows(View v, String text) {
        // contentEquals compares the text character by character, so a styled CharSequence still
        // matches a plain String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The sheet's city row opens the city picker; the picked city shows on the sheet and the list keeps that city's venues. */
    @Test public void filtersByPickedCity() throws Exception {
        MainActivity activity = AppRunner.launchPastIntro();
        AppRunner.click(activity, R.id.txtSkip);
        AppRunner.click(activity, R.id.venue_nav_graph);
        settle();
        screen(activity).onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        settle();
        sheet(activity).getDialog().findViewById(R.id.txtSelectedCities).performClick();
        settle();
        assertEquals(R.id.selectCityFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        RecyclerView cities = activity.findViewById(R.id.rvCities);
        // Clicks every attached row that shows "Dammam"; Done then returns to the sheet.
        for (int i = 0; i < cities.getChildCount(); i++) if (shows(cities.getChildAt(i), "Dammam")) cities.getChildAt(i).performClick();
        activity.findViewById(R.id.btnDone).performClick();
        settle();

        DialogFragment sheet = sheet(activity);
        assertEquals("Dammam", ((TextView) sheet.getDialog().findViewById(R.id.txtSelectedCities)).getText().toString());
        sheet.getDialog().findViewById(R.id.btnFilter).performClick();
        settle();
        assertEquals("Dammam Family Park;", names(activity));
    }

    /** Thirteen venues on the server: the tab shows the first page of ten; scrolling to its end brings the other three. */
    @Test @org.robolectric.annotation.Config(qualifiers = "h640dp") public void pagesOnScroll() throws Exception {
        Backend more = AppRunner.backendWithMore("venues", 13);
        // The app reads its API base URL from this system property, so it has to be set before
        // launch for the activity to reach the 13-venue server.
        System.setProperty("enjoy.api.baseUrl", more.baseUrl());
        try {
            MainActivity activity = AppRunner.launchPastIntro();
            AppRunner.click(activity, R.id.txtSkip);
            AppRunner.click(activity, R.id.venue_nav_graph);
            settle();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            assertEquals(10, list.getAdapter().getItemCount());
            // Scrolling far past the end reaches the last row, which makes the list load page two,
            // going from 10 to 13 items.
            list.scrollBy(0, 100000);
            settle();
            assertEquals(13, list.getAdapter().getItemCount());
            // findViewHolderForAdapterPosition only returns holders of laid-out rows, so row 12 is
            // scrolled into view first.
            list.scrollToPosition(12);
            settle();
            assertEquals("King Fahd Cultural Centre 13", ((TextView) list.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.txtVenueName)).getText().toString());
        } finally {
            // Restores the shared server's URL and stops the extra server even when an assertion
            // fails, so later tests see the usual data.
            System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
            more.stop();
        }
    }
}
