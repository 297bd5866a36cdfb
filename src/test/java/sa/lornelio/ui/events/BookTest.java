/*
 * Checks the details screen's booking actions, using the inherited start/stop around the class and
 * EventDetailsTest.open to deep-link straight to an event. One test follows the book button into
 * the booking destination, takes its sheet and clicks the second of its two rows. The other clicks
 * the register area. Both assert on the URL of the next activity intent that Robolectric recorded.
 */
package sa.lornelio.ui.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sa.lornelio.ui.main.AppRunner.*;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Book with several booking links opens the sheet, a row opens its link; a free event's register link opens the registration page. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {
    @BeforeClass public static void start() { EventDetailsTest.start(); }
    @AfterClass public static void stop() { EventDetailsTest.stop(); }

    @Test public void bookingSheetOpensChosenLink() throws Exception {
        MainActivity a = EventDetailsTest.open(6);
        click(a, R.id.btnBook);
        assertEquals(R.id.bookEventFragment, nav(a).getCurrentDestination().getId());
        FragmentManager fm = a.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager();
        // The sheet is the last fragment in the nav host's child manager, which is where the
        // newest destination sits.
        Fragment sheet = fm.getFragments().get(fm.getFragments().size() - 1);
        RecyclerView list = sheet.requireView().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Robolectric may not have laid the list out yet, which leaves no holder for row 1. An
        // explicit measure and a 1000x1000 layout bind the rows before the click.
        if (list.findViewHolderForAdapterPosition(1) == null) { list.measure(0, 0); list.layout(0, 0, 1000, 1000); }
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        Intent tab = shadowOf(a).getNextStartedActivity();
        assertEquals("https://boxoffice.example/hamlet", tab.getDataString());
    }

    @Test public void registerOpensRegistrationPage() throws Exception {
        MainActivity a = EventDetailsTest.open(2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.constraintRegister).getVisibility());
        click(a, R.id.constraintRegister);
        assertEquals("https://enjoy.example/register/2", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
