/*
 * Guest search tests, plus the helpers FilterSheetTest reuses. openSearch launches past the intro,
 * skips login, selects the search tab and asserts the destination. texts and eventNames turn the
 * view tree into ordered string lists, tapRow clicks list rows by their text, and submit sends a
 * keyword through the toolbar's SearchView. Every step idles five times before asserting.
 */
package sa.lornelio.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Search from the launcher as a guest: the search tab, a keyword, then the what's-on, where and when lookups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show the lookups and the results below them
public class SearchEventsTest extends AppTest {
    /** Skips login and opens the search tab. */
    static MainActivity openSearch() throws Exception {
        MainActivity activity = AppRunner.launchPastIntro();
        AppRunner.click(activity, R.id.txtSkip);
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.search_nav_graph);
        // The tab switch navigates asynchronously, so the destination is read only after these
        // idle passes.
        for (int i = 0; i < 5; i++) AppRunner.idle();
        assertEquals(R.id.searchFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        return activity;
    }

    /**
     * Walks the tree depth-first, parent before children, collecting the text of each TextView
     * whose isShown is true. isShown also checks ancestors, so text inside a hidden parent is left
     * out. The order follows child order, so the List.of comparisons depend on layout order.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static String text(MainActivity activity, int id) { return ((TextView) activity.findViewById(id)).getText().toString(); }

    /**
     * setQuery with submit set to true fires the query listener just as the keyboard's search key
     * would.
     */
    static void submit(MainActivity activity, String keyword) throws Exception {
        SearchView searchView = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        searchView.setQuery(keyword, true);
        for (int i = 0; i < 5; i++) AppRunner.idle();
    }

    /**
     * Clicks every child row whose shown texts contain the title exactly. Only rows currently
     * bound as RecyclerView children can match, so rows scrolled off screen cannot be tapped. When
     * no row matches, nothing is clicked and no error is raised.
     */
    static void tapRow(RecyclerView list, String title) throws Exception {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(title)) list.getChildAt(i).performClick();
        for (int i = 0; i < 5; i++) AppRunner.idle();
    }

    @Test public void searchesByKeywordAndLookups() throws Exception {
        MainActivity activity = openSearch();
        // Before any search the header shows the recommended events label instead of a count.
        assertEquals(activity.getString(R.string.recommended_events), text(activity, R.id.tvSearchResults));
        assertTrue(texts(activity.findViewById(R.id.recyclerView)).contains("Riyadh Season Concert"));
        assertEquals(List.of("Music", "Sports", "Arts"), texts(activity.findViewById(R.id.rvWhatsOn)));
        assertEquals(List.of("Riyadh", "Jeddah", "Dammam"), texts(activity.findViewById(R.id.rvWhere)));

        // Tapping a city in the where lookup runs a search by itself; Jeddah gives two events.
        tapRow(activity.findViewById(R.id.rvWhere), "Jeddah");
        assertEquals("2 results", text(activity, R.id.tvSearchResults));
        assertEquals(List.of("Street Food Festival", "Corniche Marathon"), eventNames(activity));

        // A keyword with no match shows the no-results title inside layoutError.
        submit(activity, "nothing like this");
        assertTrue(texts(activity.findViewById(R.id.layoutError)).contains(activity.getString(R.string.no_search_result_title)));

        // The header reads exactly "1 results" for a single match.
        submit(activity, "marathon");
        assertEquals("1 results", text(activity, R.id.tvSearchResults));
        assertEquals(List.of("Corniche Marathon"), eventNames(activity));
    }

    /** A search that finds nothing shows the no-results view; clearing the box lists the recommended events again. */
    @Test public void clearingTheBoxShowsRecommended() throws Exception {
        MainActivity activity = openSearch();
        submit(activity, "nothing like this");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutError).getVisibility());
        submit(activity, ""); // the box is cleared: the search view submits no empty query
        assertEquals(View.GONE, activity.findViewById(R.id.layoutError).getVisibility());
        assertEquals(activity.getString(R.string.recommended_events), text(activity, R.id.tvSearchResults));
        assertTrue(texts(activity.findViewById(R.id.recyclerView)).contains("Riyadh Season Concert"));
    }

    /** Jeddah picked, then the filter sheet cleared: a keyword search looks in every city again. */
    @Test public void clearedFilterSearchesEveryCity() throws Exception {
        MainActivity activity = openSearch();
        tapRow(activity.findViewById(R.id.rvWhere), "Jeddah");
        assertEquals("2 results", text(activity, R.id.tvSearchResults));
        // The filter sheet is then opened and cleared, which removes the Jeddah pick.
        Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
        FilterSheetTest.openSheet(activity, search).findViewById(R.id.tvClear).performClick();
        for (int i = 0; i < 5; i++) AppRunner.idle();
        // "concert" finds the Riyadh event, showing the cleared sheet no longer limits the search
        // to Jeddah.
        submit(activity, "concert");
        assertEquals("1 results", text(activity, R.id.tvSearchResults));
        assertEquals(List.of("Riyadh Season Concert"), eventNames(activity));
    }

    /**
     * Reads txtEventName from each bound row. Rows without that view, or with it hidden, are
     * skipped, so only event rows add names.
     */
    static List<String> eventNames(MainActivity activity) {
        List<String> out = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txtEventName);
            if (name != null && name.isShown()) out.add(name.getText().toString());
        }
        return out;
    }
}
