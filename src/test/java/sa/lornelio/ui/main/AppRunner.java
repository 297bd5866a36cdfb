package sa.lornelio.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import sa.talviro.ids.R;

/** Starts the app from its launcher intent and lets the splash and the background Rx work settle. */
public final class AppRunner {
    private AppRunner() {}

    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("sa.talviro.ids", MainActivity.class.getName());
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    public static MainActivity launch(Intent intent) throws InterruptedException {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // a device creates the manifest's providers at start
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(activity);
        return activity;
    }

    /** Launches with the language and on-boarding screens already seen: the splash opens login. */
    public static MainActivity launchPastIntro() throws InterruptedException {
        prefs().edit().putBoolean("SHOW_LANG_STATUS", false).putBoolean("SHOW_NEW_ON_BOARD_STATUS", false).commit();
        return launch(launcherIntent());
    }

    /** Launches past the intro and logs the seeded user in from the login screen; closes the welcome sheet if it opens. */
    public static MainActivity loggedIn() throws InterruptedException {
        MainActivity activity = launchPastIntro();
        ((EditText) activity.findViewById(R.id.edtMobileNumber)).setText("500000001");
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("Pass@1234");
        click(activity, R.id.btnLogin);
        for (int i = 0; i < 50 && nav(activity).getCurrentDestination().getId() == R.id.loginFragment; i++) idle();
        for (int i = 0; i < 5; i++) idle();
        if (nav(activity).getCurrentDestination().getId() == R.id.welcomeFragment) nav(activity).popBackStack();
        for (int i = 0; i < 5; i++) idle();
        return activity;
    }

    public static NavController nav(MainActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)).getNavController();
    }

    /** Idles the main looper while the splash waits 3 s and the stand-in answers, then a little more. */
    public static void settle(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 50 && nav(activity).getCurrentDestination().getId() == R.id.splashFragment; i++) idle();
        for (int i = 0; i < 8; i++) idle();
    }

    /** A few more idles, for screens that load in steps. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 6; i++) idle();
    }

    /** Waits 200 ms for the background work and moves the main looper's clock by as much, as a device's clock would. */
    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /** The stand-in's seed file, as text. */
    public static String seed() throws java.io.IOException {
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/backend/backend/seed.json")), "UTF-8");
    }

    /** Starts a stand-in seeded from the given text instead of the seed file. */
    public static backend.Backend backendWith(String seed) throws java.io.IOException {
        java.nio.file.Path file = java.nio.file.Files.createTempFile("seed", ".json");
        java.nio.file.Files.write(file, seed.getBytes("UTF-8"));
        System.setProperty("enjoy.backend.seed", file.toString());
        try {
            return backend.Backend.start();
        } finally {
            System.clearProperty("enjoy.backend.seed");
        }
    }

    /** Starts the stand-in with the seed's list (events, venues, partners) grown to {@code size} items by copies under new ids, for paging. */
    public static backend.Backend backendWithMore(String list, int size) throws java.io.IOException {
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(seed()).getAsJsonObject();
        com.google.gson.JsonArray items = seed.getAsJsonArray(list);
        for (int i = items.size(), n = items.size(); i < size; i++) {
            com.google.gson.JsonObject copy = items.get(i % n).getAsJsonObject().deepCopy();
            copy.addProperty("Id", 100 + i);
            copy.addProperty("Name", copy.get("Name").getAsString() + " " + (i + 1));
            items.add(copy);
        }
        return backendWith(seed.toString());
    }

    public static void click(MainActivity activity, int id) throws InterruptedException {
        View v = activity.findViewById(id);
        v.performClick();
        for (int i = 0; i < 5; i++) idle();
    }
}
