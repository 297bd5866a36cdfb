/*
 * Logs the seeded user in through the login form, then checks the welcome dialog and the explore
 * home's text. texts and top are also used by other tests. texts flattens the visible text of a
 * view tree into one string for contains checks, and top returns the newest fragment in the nav
 * host, which is how the welcome dialog is reached. logIn grants location, launches past the
 * intro, fills the form and idles while the screens after login settle.
 */
package sa.lornelio.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Explore home after logging in from the launcher: the welcome message, then the sections for the user's city (Riyadh). */
@RunWith(RobolectricTestRunner.class)
public class ExploreHomeTest extends AppTest {
    /** The visible texts under v, joined by " | ". */
    public static String texts(View v) {
        // A view that is not VISIBLE adds nothing, and neither do its children. Visibility of
        // ancestors above v is not checked.
        if (v.getVisibility() != View.VISIBLE) return "";
        // The walk is depth-first and pre-order: a TextView's text comes before its children's,
        // each followed by " | ". For example, a header "Recommended" followed by a card title
        // gives "Recommended | Contemporary Art Week | ", which the home test searches for.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + " | " : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    public static Fragment top(MainActivity a) {
        List<Fragment> f = a.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getFragments();
        // The last fragment is the most recently added one. An empty list makes get throw.
        return f.get(f.size() - 1);
    }

    /** Launches the app and logs the seeded user in from the login screen the splash opens. */
    public static MainActivity logIn() throws InterruptedException {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity a = AppRunner.launchPastIntro();
        ((EditText) a.findViewById(R.id.edtMobileNumber)).setText("500000001");
        ((EditText) a.findViewById(R.id.edtPassword)).setText("Pass@1234");
        a.findViewById(R.id.btnLogin).performClick();
        // Fifteen idle passes give the login request and the navigation that follows time to
        // finish; the caller expects to land on the welcome destination.
        for (int i = 0; i < 15; i++) AppRunner.idle();
        return a;
    }

    @Test public void welcomeThenHomeForCity() throws Exception {
        MainActivity a = logIn();
        assertEquals(R.id.welcomeFragment, AppRunner.nav(a).getCurrentDestination().getId());
        DialogFragment welcome = (DialogFragment) top(a);
        assertEquals("Welcome to Enjoy, Sara Ahmed!", ((TextView) welcome.getDialog().findViewById(R.id.tvWelcomeMessage)).getText().toString());
        welcome.getDialog().findViewById(R.id.btnDone).performClick();
        for (int i = 0; i < 3; i++) AppRunner.idle();
        assertEquals(R.id.exploreFragment, AppRunner.nav(a).getCurrentDestination().getId());
        String home = texts(a.getWindow().getDecorView());
        // categories, recommended, partners, happening now / near by / you may like: Riyadh's events only
        for (String s : new String[] {"Music", "Recommended | Contemporary Art Week", "Ministry of Culture", "Happening now", "Riyadh Season Concert", "Near by", "You may like"})
            assertTrue(s + " in " + home, home.contains(s));
        // A seeded event that the user's city should not show must be absent from the home text.
        assertTrue(!home.contains("Corniche Marathon"));
    }
}
