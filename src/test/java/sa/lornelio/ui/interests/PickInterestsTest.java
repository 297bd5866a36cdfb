/*
 * Two tests on the interests sheet, opened from guest settings and from the user profile.
 * SettingsRunner's top(a) supplies the sheet's root view and tap clicks a view. Items are tapped
 * by adapter position through the RecyclerView's view holders, so the seed's interest order
 * decides which ids are toggled. Done with fewer than three chosen only shows a toast. With three,
 * the sheet returns to the screen that opened it, and the backend holds the change under the
 * device id for the guest or under the profile for the user.
 */
package sa.lornelio.ui.interests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sa.lornelio.ui.main.AppRunner.*;
import static sa.lornelio.ui.settings.SettingsRunner.*;

import android.view.View;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.MainActivity;
import sa.lornelio.ui.profile.ViewProfileTest;
import sa.talviro.ids.R;
import sa.lornelio.ui.main.AppTest;

/** A guest who skipped login (no city stored) picks interests in settings' sheet: two are refused, three are saved on the server for the device.
 *  The user changes interests and the all-notifications switch from the profile: two are refused, the change is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class PickInterestsTest extends AppTest {
    @Test public void guestPicksInterestsFromSettings() throws Exception {
        MainActivity a = guestSettings();
        tap(a.findViewById(R.id.interestsContainer));
        assertEquals(R.id.selectInterestsFragment, nav(a).getCurrentDestination().getId());
        View sheet = top(a);
        assertEquals(View.GONE, sheet.findViewById(R.id.clNotifications).getVisibility()); // the switch is for users only
        RecyclerView rv = sheet.findViewById(R.id.listView);
        // Positions 0 and 2 make only two selections, one short of the minimum.
        tap(rv.findViewHolderForAdapterPosition(0).itemView);
        tap(rv.findViewHolderForAdapterPosition(2).itemView);
        tap(sheet.findViewById(R.id.btnDone));
        assertEquals(a.getString(R.string.youMustSelectAtLeastThreeInterests), ShadowToast.getTextOfLatestToast());

        // Position 4 brings the count to three, enough for Done to save.
        tap(rv.findViewHolderForAdapterPosition(4).itemView);
        tap(sheet.findViewById(R.id.btnDone));
        assertEquals(R.id.settingsFragment, nav(a).getCurrentDestination().getId());
        assertEquals(a.getString(R.string.saved_success), ShadowToast.getTextOfLatestToast());
        // The guest's record is found by the id stored under USER_ID_KEY; a size of exactly 3
        // means the refused attempt saved nothing extra.
        assertEquals(3, backend.device(prefs().getString("USER_ID_KEY", null)).getAsJsonArray("Interests").size());
    }

    @Test public void userChangesInterestsAndSwitchFromProfile() throws Exception {
        MainActivity a = ViewProfileTest.openProfile();
        tap(a.findViewById(R.id.txtEditInterests));
        assertEquals(R.id.selectInterestsFragment, nav(a).getCurrentDestination().getId());
        View sheet = top(a);
        SwitchCompat all = sheet.findViewById(R.id.swtNotifications);
        assertTrue(all.isChecked()); // as the server holds it
        RecyclerView rv = sheet.findViewById(R.id.listView);
        tap(rv.findViewHolderForAdapterPosition(0).itemView); // 1, 3, 4 held: 1 off leaves two
        tap(sheet.findViewById(R.id.btnDone));
        assertEquals(a.getString(R.string.youMustSelectAtLeastThreeInterests), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.sheet_content).getVisibility()); // the list stays to choose from

        // Position 1 adds id 2, so the held set becomes {2, 3, 4}, as asserted below; this relies
        // on position p showing id p + 1 in the seed.
        tap(rv.findViewHolderForAdapterPosition(1).itemView);
        // Tapping the row toggles the all-notifications switch, which started checked, so the
        // saved profile should hold false.
        tap(sheet.findViewById(R.id.clNotifications));
        tap(sheet.findViewById(R.id.btnDone));
        assertEquals(R.id.profileFragment, nav(a).getCurrentDestination().getId());
        JsonObject p = backend.profile("966", "500000001");
        // A TreeSet sorts the ids, so toString gives a fixed order whatever order the server
        // returns.
        java.util.Set<Integer> ids = new java.util.TreeSet<>();
        p.getAsJsonArray("Interests").forEach(i -> ids.add(i.getAsJsonObject().get("Id").getAsInt()));
        assertEquals("[2, 3, 4]", ids.toString());
        assertFalse(p.get("IsAllNotificationsShouldRecived").getAsBoolean());
    }
}
