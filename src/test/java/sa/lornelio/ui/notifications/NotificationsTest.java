package sa.lornelio.ui.notifications;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Notifications from explore's bell: the first page, the next page on scrolling, a tap opens the event it points at. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppTest {
    /**
     * Five idle passes after a click or scroll let navigation and loading finish before the id is
     * read; callers also use it only to wait, ignoring the id.
     */
    static int dest(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 5; i++) AppRunner.idle();
        return AppRunner.nav(activity).getCurrentDestination().getId();
    }

    /**
     * The row must be laid out, since findViewHolderForAdapterPosition returns null for a row not
     * bound to a view.
     */
    static TextView title(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvNotificationTitle);
    }

    @Test public void listsPagesAndOpensEvent() throws Exception {
        MainActivity activity = AppRunner.loggedIn();
        assertEquals(R.id.exploreFragment, dest(activity));
        AppRunner.click(activity, R.id.imgNotification);
        assertEquals(R.id.notificationsFragment, dest(activity));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(10 + 1, list.getAdapter().getItemCount()); // first page and the paging row
        assertEquals("Tonight: Riyadh Season Concert", title(list, 0).getText().toString());
        // Scrolling far past the end brings the paging row into view, which loads the second page:
        // twelve seeded rows, so it adds two.
        list.scrollBy(0, 100000);
        dest(activity);
        assertEquals(12 + 1, list.getAdapter().getItemCount()); // all twelve seeded notifications

        // a broadcast (type 0) points at nothing: the list stays
        list.scrollToPosition(3);
        dest(activity);
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.constraintNotificationContainer).performClick();
        assertEquals(R.id.notificationsFragment, dest(activity));

        list.scrollToPosition(1);
        dest(activity);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.constraintNotificationContainer).performClick();
        assertEquals(R.id.eventFragment, dest(activity));
        assertEquals(5L, AppRunner.nav(activity).getCurrentBackStackEntry().getArguments().getLong("eventId"));
    }
}
