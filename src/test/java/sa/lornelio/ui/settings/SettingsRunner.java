package sa.lornelio.ui.settings;

import static sa.lornelio.ui.main.AppRunner.*;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import java.util.List;
import sa.lornelio.data.models.LoginType;
import sa.lornelio.data.models.UserCredentials;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Reaches settings as the app does: a guest skips login, opens the profile tab and taps login's settings shortcut; a user restored by the splash opens the profile tab. */
public final class SettingsRunner {
    private SettingsRunner() {}

    public static MainActivity guestSettings() throws InterruptedException {
        MainActivity a = launchPastIntro();
        click(a, R.id.txtSkip);
        tab(a, R.id.profile_nav_graph);
        click(a, R.id.imgLoginSettings);
        return a;
    }

    /** The seeded user's stored session: the splash logs in again and opens explore; then the profile tab. */
    public static MainActivity userProfile() throws InterruptedException {
        prefs().edit().putBoolean("SHOW_LANG_STATUS", false).putBoolean("SHOW_NEW_ON_BOARD_STATUS", false).putString("TOKEN_KEY", "stale")
                .putString("USER_CREDENTIALS", new Gson().toJson(new UserCredentials("Pass@1234", "966", "500000001", "", LoginType.Server, null))).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity a = launch(launcherIntent());
        if (nav(a).getCurrentDestination().getId() == R.id.welcomeFragment) { nav(a).popBackStack(); idle(); }
        tab(a, R.id.profile_nav_graph);
        return a;
    }

    public static void tab(MainActivity a, int id) throws InterruptedException {
        ((BottomNavigationView) a.findViewById(R.id.bottomNavigationView)).setSelectedItemId(id);
        for (int i = 0; i < 5; i++) idle();
    }

    /** The view of the sheet (or screen) on top of the navigation host. */
    public static View top(MainActivity a) {
        List<Fragment> fs = ((NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)).getChildFragmentManager().getFragments();
        Fragment f = fs.get(fs.size() - 1);
        return f instanceof DialogFragment ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : f.getView();
    }

    public static void tap(View v) throws InterruptedException {
        v.performClick();
        for (int i = 0; i < 5; i++) idle();
    }
}
