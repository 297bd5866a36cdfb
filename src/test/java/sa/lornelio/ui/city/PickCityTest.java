/*
 * Starts as a guest on settings and opens the city sheet from the city row, then taps Done twice.
 * The first tap, with nothing picked, only shows a toast. The second comes after tapping the
 * second city. The final checks read the row's value text and the device record the backend keeps
 * under the user id stored in preferences. The navigation and tap helpers come from the static
 * AppRunner and SettingsRunner imports.
 */
package sa.lornelio.ui.city;

import static org.junit.Assert.assertEquals;
import static sa.lornelio.ui.main.AppRunner.*;
import static sa.lornelio.ui.settings.SettingsRunner.*;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;
import sa.lornelio.ui.main.AppTest;

/** A guest picks a city in settings' sheet: Done with none picked asks for one; a pick is saved on the server for the device. */
@RunWith(RobolectricTestRunner.class)
public class PickCityTest extends AppTest {
    @Test public void guestPicksCityFromSettings() throws Exception {
        MainActivity a = guestSettings();
        assertEquals(R.id.settingsFragment, nav(a).getCurrentDestination().getId());
        tap(a.findViewById(R.id.cityContainer));
        View sheet = top(a);
        tap(sheet.findViewById(R.id.btnDone));
        assertEquals(a.getString(R.string.choose_city_message), ShadowToast.getTextOfLatestToast());
        RecyclerView rv = sheet.findViewById(R.id.rvCities);
        // Position 1 is the second city. Its view holder must already be bound, or
        // findViewHolderForAdapterPosition returns null.
        tap(rv.findViewHolderForAdapterPosition(1).itemView);
        tap(sheet.findViewById(R.id.btnDone));
        assertEquals(R.id.settingsFragment, nav(a).getCurrentDestination().getId());
        assertEquals("Jeddah", ((TextView) a.findViewById(R.id.cityContainer).findViewById(R.id.value)).getText().toString());
        // The id is read from preferences under USER_ID_KEY, and the device's CityId is compared
        // as a string.
        assertEquals("2", backend.device(prefs().getString("USER_ID_KEY", null)).get("CityId").getAsString());
    }
}
