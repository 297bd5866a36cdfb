/*
 * Drives the app under Robolectric from the guest's happening-now list into an event's details and
 * checks the add-to-calendar button through its toasts and the content resolver's recorded
 * inserts. Each test reaches the details screen the same way: it clicks the card container,
 * reports a location again and only then uses the button. allowCalendar is shared by the two tests
 * that grant access. Whether a calendar exists depends only on the cursor registered for the
 * calendars URI on the shadow content resolver, and that cursor has to be set before the button is
 * tapped.
 */
package sa.lornelio.ui.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.CalendarContract;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.explore.EventListTest;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** A guest opens an event from the happening-now list and adds it to the device calendar; adding it again is refused; a device with no calendar says so; refusing the calendar permission says why it is needed. */
@RunWith(RobolectricTestRunner.class)
public class AddToCalendarTest extends AppTest {
    @Test public void addEventToCalendarOnce() throws Exception {
        MainActivity a = EventListTest.guestHappeningNow();
        AppRunner.click(a, R.id.constraintCardContainer);
        EventListTest.locate(a);
        assertEquals(R.id.eventFragment, AppRunner.nav(a).getCurrentDestination().getId());
        // Fakes a single calendar row: getColumnIndex maps _ID to column 0 and every other column
        // to 1, so getString returns "1" for the id and "Personal" for anything else. The
        // calendar_id of "1" expected in the insert below comes from this row.
        shadowOf(a.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor() { // the device's one calendar
            @Override public int getCount() { return 1; }
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return CalendarContract.Calendars._ID.equals(column) ? 0 : 1; }
            @Override public String getString(int column) { return column == 0 ? "1" : "Personal"; }
            @Override public void close() { }
        });

        // the app asks for the calendar; the user allows it
        allowCalendar(a);
        // There must be exactly one insert, into the Events URI, carrying the event title, an
        // original_id of "3" and the fake calendar's id.
        assertEquals(a.getString(R.string.event_added_to_your_calendar), ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> inserted = shadowOf(a.getContentResolver()).getInsertStatements();
        assertEquals(1, inserted.size());
        assertEquals(CalendarContract.Events.CONTENT_URI, inserted.get(0).getUri());
        assertEquals("Contemporary Art Week", inserted.get(0).getContentValues().getAsString("title"));
        assertEquals("3", inserted.get(0).getContentValues().getAsString("original_id"));
        assertEquals("1", inserted.get(0).getContentValues().getAsString("calendar_id"));

        // a second tap finds it already added and inserts nothing
        AppRunner.click(a, R.id.imgAddToCalendar);
        // Both permissions were already granted to the application in allowCalendar, so no result
        // is replayed here. The count staying at 1 shows that the already-exists answer wrote
        // nothing.
        assertEquals(a.getString(R.string.event_already_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(a.getContentResolver()).getInsertStatements().size());
    }

    /**
     * Taps the button and requires the request to be READ_CALENDAR then WRITE_CALENDAR, in that
     * order. It grants both on the shadow application so later permission checks pass. Robolectric
     * shows no dialog, so the answer is fed back by calling onRequestPermissionsResult directly;
     * 0, 0 is PERMISSION_GRANTED for each entry. Five idle passes let queued work finish before
     * the caller reads the toast.
     */
    static void allowCalendar(MainActivity a) throws InterruptedException {
        AppRunner.click(a, R.id.imgAddToCalendar);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), Arrays.asList(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
        for (int i = 0; i < 5; i++) AppRunner.idle();
    }

    /**
     * No cursor is registered for the calendars URI in this test, so the lookup has no calendar
     * row to use; the error toast appears and nothing is inserted.
     */
    @Test public void noCalendarSaysSo() throws Exception {
        MainActivity a = EventListTest.guestHappeningNow();
        AppRunner.click(a, R.id.constraintCardContainer);
        EventListTest.locate(a);
        allowCalendar(a);
        assertEquals(a.getString(R.string.an_error_occurred_while_adding_event), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(a.getContentResolver()).getInsertStatements().size());
    }

    @Test public void refusingCalendarShowsWhy() throws Exception {
        MainActivity a = EventListTest.guestHappeningNow();
        AppRunner.click(a, R.id.constraintCardContainer);
        EventListTest.locate(a);
        AppRunner.click(a, R.id.imgAddToCalendar);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The rationale flag is set before the denial is delivered. The codes -1, -1 are
        // PERMISSION_DENIED for both permissions, which leads to the rationale toast instead of an
        // insert.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR, true);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1, -1});
        AppRunner.idle();
        assertEquals(a.getString(R.string.calendar_perms_rationale), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(a.getContentResolver()).getInsertStatements().size());
    }
}
