package sa.lornelio.ui.organizer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.explore.EventListTest;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Organizer page from the launcher: explore (as a guest) → an event → its organizer: details, upcoming and past events, website; mail with no mail app. */
@RunWith(RobolectricTestRunner.class)
public class OrganizerTest extends AppTest {
    /** Launcher → login → skip → explore, with the location permission granted. */
    public static MainActivity exploreAsGuest() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = AppRunner.launchPastIntro();
        AppRunner.click(activity, R.id.txtSkip);
        for (int i = 0; i < 5; i++) AppRunner.idle();
        return activity;
    }

    /** The visible texts of the views with {@code id} under {@code root}. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root.getId() == id && root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    /** Taps the row of {@code list} that shows {@code text}. */
    public static void tapRow(RecyclerView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i), R.id.tvPartnerName).contains(text)) list.getChildAt(i).performClick();
        for (int i = 0; i < 5; i++) AppRunner.idle();
    }

    /** Event details (the app's deep link, as a push message opens it) → the event's organizer row → the organizer page. */
    @Test public void organizerPageFromEvent() throws Exception {
        MainActivity a = exploreAsGuest();
        AppRunner.nav(a).navigate(Uri.parse("event://eventDetails/2/" + R.id.explore_nav_graph));
        AppRunner.idle();
        EventListTest.locate(a);
        for (int i = 0; i < 5; i++) AppRunner.idle();
        ((RecyclerView) a.findViewById(R.id.rvOrganizers)).getChildAt(0).performClick(); // the event's one organizer, shown by its logo
        for (int i = 0; i < 5; i++) AppRunner.idle();

        assertEquals(R.id.organizerFragment, AppRunner.nav(a).getCurrentDestination().getId());
        assertEquals("Coastline Entertainment", ((TextView) a.findViewById(R.id.tvOrganizerName)).getText().toString());
        assertEquals("Organizer", ((TextView) a.findViewById(R.id.txtOrganizedBy)).getText().toString());
        assertEquals("hi@coastline.example", ((TextView) a.findViewById(R.id.txtOrganizerMail)).getText().toString());
        assertEquals("[Corniche Marathon, Street Food Festival]", texts(a.findViewById(R.id.upComingEvents), R.id.txtEventName).toString());
        assertEquals("[Mountain Rally]", texts(a.findViewById(R.id.pastEvents), R.id.txtEventName).toString());

        // the website button opens the organizer's site
        AppRunner.click(a, R.id.btnOpenOrganizerSite);
        Intent site = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://coastline.example", site.getDataString());

        // no mail app on the device: the page says so instead of failing
        AppRunner.click(a, R.id.txtOrganizerMail);
        assertEquals(a.getString(R.string.no_app_to_handle), ShadowToast.getTextOfLatestToast());
    }

    /** A partner's logo on explore opens the same page. */
    @Test public void organizerPageFromExplore() throws Exception {
        MainActivity a = exploreAsGuest();
        tapRow(a.findViewById(R.id.rvPartners), "Coastline Entertainment");
        assertEquals(R.id.organizerFragment, AppRunner.nav(a).getCurrentDestination().getId());
        assertEquals("Coastline Entertainment", ((TextView) a.findViewById(R.id.tvOrganizerName)).getText().toString());
    }
}
