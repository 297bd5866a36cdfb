package sa.lornelio.ui.interests;

import static org.junit.Assert.assertEquals;
import static sa.lornelio.ui.main.AppRunner.*;
import static sa.lornelio.ui.settings.SettingsRunner.*;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** A guest with a city picks interests in settings' sheet: two are refused, three are saved on the server for the device. */
@RunWith(RobolectricTestRunner.class)
public class PickInterestsTest {
    static Backend backend;

    @BeforeClass public static void start() {
        backend = Backend.start();
        System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
    }

    @AfterClass public static void stop() { backend.stop(); }

    @Test public void guestPicksInterestsFromSettings() throws Exception {
        prefs().edit().putString("USER_CITY_KEY", "1").commit(); // the city picked during onboarding
        MainActivity a = guestSettings();
        tap(a.findViewById(R.id.interestsContainer));
        assertEquals(R.id.selectInterestsFragment, nav(a).getCurrentDestination().getId());
        View sheet = top(a);
        assertEquals(View.GONE, sheet.findViewById(R.id.clNotifications).getVisibility()); // the switch is for users only
        RecyclerView rv = sheet.findViewById(R.id.listView);
        tap(rv.findViewHolderForAdapterPosition(0).itemView);
        tap(rv.findViewHolderForAdapterPosition(2).itemView);
        tap(sheet.findViewById(R.id.btnDone));
        assertEquals(a.getString(R.string.youMustSelectAtLeastThreeInterests), ShadowToast.getTextOfLatestToast());

        tap(rv.findViewHolderForAdapterPosition(4).itemView);
        tap(sheet.findViewById(R.id.btnDone));
        assertEquals(R.id.settingsFragment, nav(a).getCurrentDestination().getId());
        assertEquals(a.getString(R.string.saved_success), ShadowToast.getTextOfLatestToast());
        assertEquals(3, backend.device(prefs().getString("USER_ID_KEY", null)).getAsJsonArray("Interests").size());
    }
}
