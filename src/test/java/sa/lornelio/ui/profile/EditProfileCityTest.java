/*
 * Logs in and opens edit profile with a simulated location fix, then selects Male and picks Jeddah
 * in the city picker. It saves through the Done menu item and checks both the form and the
 * backend. The server's city is checked before and after saving, which shows that picking a city
 * changes only the form until Done. waitFor polls navigation and screen returns the current screen
 * fragment.
 */
package sa.lornelio.ui.profile;

import static org.junit.Assert.assertEquals;
import static sa.lornelio.ui.main.AppRunner.settle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.lornelio.ui.venues.VenueListTest;
import sa.talviro.ids.R;

/** Logged in, the user edits the profile, chooses Male, picks another city in the city picker and saves: the form keeps Male and the server holds both. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileCityTest extends AppTest {
    /**
     * Runs before each test so the app can read the simulated location without asking for it.
     */
    @org.junit.Before public void grantLocation() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void waitFor(MainActivity a, int destination) throws InterruptedException {
        // Idles at most 30 rounds while the current destination differs, then settles; hitting the
        // limit does not fail, so the caller's own assertion catches a missed screen.
        for (int i = 0; i < 30 && AppRunner.nav(a).getCurrentDestination().getId() != destination; i++) AppRunner.idle();
        settle();
    }

    static Fragment screen(MainActivity a) {
        // The current screen is the nav host's primary navigation fragment, whose menu handler the
        // test calls directly.
        return a.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test public void picksCityFromProfile() throws Exception {
        MainActivity activity = AppRunner.loggedIn();
        waitFor(activity, R.id.exploreFragment);
        AppRunner.click(activity, R.id.profile_nav_graph);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(24.70);
        here.setLongitude(46.67);
        here.setTime(System.currentTimeMillis());
        // The fix is simulated after the profile tab opens, so the profile and edit screens have a
        // location when they load.
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        settle();
        AppRunner.click(activity, R.id.txtEditUserInfo);
        waitFor(activity, R.id.editProfileFragment);
        assertEquals(R.id.editProfileFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        // The city field starts with the seeded user's city.
        assertEquals("Riyadh", ((TextView) activity.findViewById(R.id.txtCityValue)).getText().toString());
        activity.findViewById(R.id.rdBtnMale).performClick();

        AppRunner.click(activity, R.id.cityContainer);
        settle();
        assertEquals(R.id.selectCityFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        RecyclerView cities = activity.findViewById(R.id.rvCities);
        // getChildCount covers only laid-out rows, so Jeddah must be among the visible rows; each
        // row that VenueListTest.shows matches is clicked.
        for (int i = 0; i < cities.getChildCount(); i++) if (VenueListTest.shows(cities.getChildAt(i), "Jeddah")) cities.getChildAt(i).performClick();
        AppRunner.click(activity, R.id.btnDone);
        settle();
        // Done returns to the edit screen with the chosen city, and the Male choice made before
        // leaving is kept.
        assertEquals(R.id.editProfileFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        assertEquals("Jeddah", ((TextView) activity.findViewById(R.id.txtCityValue)).getText().toString());
        assertEquals(true, ((android.widget.RadioButton) activity.findViewById(R.id.rdBtnMale)).isChecked());

        // Before saving, the server still holds city id 1, so the new choice lives only in the
        // form.
        assertEquals(1, backend.profile("966", "500000001").getAsJsonObject("City").get("Id").getAsInt());
        // The save goes through the fragment's onOptionsItemSelected with a fake Done item, not a
        // toolbar click.
        screen(activity).onOptionsItemSelected(new RoboMenuItem(R.id.itemDone));
        settle();
        assertEquals(2, backend.profile("966", "500000001").getAsJsonObject("City").get("Id").getAsInt());
        // Gender 0 is what Male is stored as, as in EditProfileTest.
        assertEquals(0, backend.profile("966", "500000001").get("Gender").getAsInt());
    }
}
