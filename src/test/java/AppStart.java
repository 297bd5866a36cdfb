/*
 * Launches MainActivity with a launcher intent against a backend the test starts itself, and waits
 * until navigation leaves the splash. It then prints the current destination and every visible
 * text, and saves a PNG snapshot of the window. settle polls the destination that destination
 * reads from the nav host, and texts walks the view tree from the decor view. The base URL
 * property must be set before the activity is built, because the client reads its server address
 * from it. The backend is stopped in finally even when the launch throws.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import backend.Backend;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** The start: launches the manifest's launcher intent against the backend stand-in and shows the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Lets the main looper and the background Rx work settle: the splash waits 3 s before its force-update check. */
    static void settle(MainActivity activity) throws InterruptedException {
        // Up to 50 rounds of 200 ms, so about 10 s, while the splash is still current. Idling runs
        // posted main-thread work, and each sleep gives background threads time to finish.
        for (int i = 0; i < 50 && destination(activity).getId() == R.id.splashFragment; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        // Five more rounds, about 1 s, after leaving the splash. Sleeping before idling lets
        // results delivered from background threads run on the main thread before the screen is
        // read.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Uses the same action, category and component as a home-screen launch, so the activity starts
     * as it would from the launcher.
     */
    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("sa.talviro.ids", MainActivity.class.getName());
    }

    static NavDestination destination(MainActivity activity) {
        // Throws NullPointerException if the layout has no fragment under this id.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return host.getNavController().getCurrentDestination();
    }

    static void texts(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with its whole subtree. A VISIBLE view of zero
        // size is still read.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append("  ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    @Test public void start() throws Exception {
        Backend backend = Backend.start();
        System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
        System.setProperty("enjoy.google.tokenUrl", backend.googleTokenUrl());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
            settle(activity);
            NavDestination d = destination(activity);
            StringBuilder out = new StringBuilder();
            texts(activity.getWindow().getDecorView(), out);
            System.out.println("Destination: " + activity.getResources().getResourceEntryName(d.getId()) + " label=" + d.getLabel() + " (" + d.getNavigatorName() + ")");
            System.out.print("Texts on screen:\n" + out);
            View decor = activity.getWindow().getDecorView();
            // createBitmap throws if the decor view has zero width or height, so this relies on
            // the window already being laid out.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screens/start.png");
            // The directory is relative to the working directory. The mkdirs result is ignored, so
            // a failure shows up as FileOutputStream throwing.
            png.getParentFile().mkdirs();
            try (FileOutputStream o = new FileOutputStream(png)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, o); }
            System.out.println("Screen: " + png.getPath());
        } finally {
            backend.stop();
        }
    }
}
