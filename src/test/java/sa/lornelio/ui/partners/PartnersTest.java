package sa.lornelio.ui.partners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.lornelio.ui.organizer.OrganizerTest;
import sa.talviro.ids.R;

/** Partners from the launcher: explore's "view all" → the list, paged; the type sheet (Done with no choice, then one type); a partner opens its organizer page. */
@RunWith(RobolectricTestRunner.class)
public class PartnersTest extends AppTest {
    /** The partner names in the list, laid out tall enough to show every row. */
    static String names(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return OrganizerTest.texts(list, R.id.tvPartnerName).toString();
    }

    static View typeSheet(MainActivity a) throws InterruptedException {
        AppRunner.click(a, R.id.txtSelectedType);
        Fragment list = a.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
        return list.getChildFragmentManager().findFragmentByTag("TAG").requireView();
    }

    /** Taps Done on the sheet and waits until the list's title shows the chosen type. */
    static String done(MainActivity a, View sheet, String before) throws InterruptedException {
        sheet.findViewById(R.id.btnDone).performClick();
        TextView title = a.findViewById(R.id.txtSelectedType);
        for (int i = 0; i < 25 && title.getText().toString().equals(before); i++) AppRunner.idle();
        for (int i = 0; i < 3; i++) AppRunner.idle();
        return title.getText().toString();
    }

    @Test public void partnersByType() throws Exception {
        MainActivity a = OrganizerTest.exploreAsGuest();
        AppRunner.click(a, R.id.txtPartnerViewAll);
        assertEquals(R.id.partnersFragment, AppRunner.nav(a).getCurrentDestination().getId());
        RecyclerView list = a.findViewById(R.id.rvPartners);
        assertEquals("[Lornelio Venues Co., Ministry of Culture, Happy Events, Coastline Entertainment, Family Parks Co.]",
                names(list));

        // Done without picking a type keeps "any": the whole list
        assertEquals("Any", done(a, typeSheet(a), ""));
        assertEquals(5, names(list).split(",").length);

        View sheet = typeSheet(a);
        RecyclerView types = sheet.findViewById(R.id.rvPartnersTypes);
        for (int i = 0; i < types.getChildCount(); i++)
            if (OrganizerTest.texts(types.getChildAt(i), R.id.txtCategoryName).contains("Event organizer")) types.getChildAt(i).performClick();
        AppRunner.idle();
        assertEquals("Event organizer", done(a, sheet, "Any"));
        assertEquals("[Happy Events, Coastline Entertainment]", names(list));

        OrganizerTest.tapRow(list, "Happy Events");
        assertEquals(R.id.organizerFragment, AppRunner.nav(a).getCurrentDestination().getId());
        assertEquals("Happy Events", ((TextView) a.findViewById(R.id.tvOrganizerName)).getText().toString());
    }

    /** With count partners on the server: the first page shows ten; scrolling to the end of the list brings the rest. */
    static String pagedNames(int count) throws Exception {
        Backend more = AppRunner.backendWithMore("partners", count);
        System.setProperty("enjoy.api.baseUrl", more.baseUrl());
        try {
            MainActivity a = OrganizerTest.exploreAsGuest();
            AppRunner.click(a, R.id.txtPartnerViewAll);
            RecyclerView list = a.findViewById(R.id.rvPartners);
            assertEquals(10, names(list).split(",").length);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 400);
            list.scrollBy(0, 20000);
            for (int i = 0; i < 5; i++) AppRunner.idle();
            return names(list);
        } finally {
            more.stop();
            System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
        }
    }

    /** Fifteen partners come ten to a page: scrolling to the end of the list brings the other five. */
    @Test public void partnersPaged() throws Exception {
        String all = pagedNames(15);
        assertEquals(15, all.split(",").length);
        assertTrue(all, all.endsWith("Family Parks Co. 15]"));
    }

    /** Eleven partners: the second page brings the last one. */
    @Test public void lastPartnerLoads() throws Exception {
        assertEquals(11, pagedNames(11).split(",").length);
    }
}
