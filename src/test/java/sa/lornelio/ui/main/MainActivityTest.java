package sa.lornelio.ui.main;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.navigation.fragment.NavHostFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sa.talviro.ids.R;

/** The launcher starts the app; on a first start the splash, once the stand-in answers the force-update check, opens the language choice. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
    @Test public void firstStartReachesLanguageChoice() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("sa.talviro.ids", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        // the splash waits 3 s, then asks the stand-in whether an update is forced
        for (int i = 0; i < 50 && host.getNavController().getCurrentDestination().getId() == R.id.splashFragment; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        assertEquals(R.id.languageFragment, host.getNavController().getCurrentDestination().getId());
    }
}
