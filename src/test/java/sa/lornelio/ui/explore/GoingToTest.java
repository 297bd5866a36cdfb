package sa.lornelio.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** A guest taps going-to in an event list (or on explore), is sent to login, comes back and the event is added; removing asks first. */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@org.robolectric.annotation.Config(qualifiers = "h1000dp") // tall enough for the list's second row
public class GoingToTest extends AppTest {
    /** On the login screen a guest was sent to, logs the seeded user in. */
    static void logIn(MainActivity a) throws InterruptedException {
        assertEquals(R.id.loginFragment, AppRunner.nav(a).getCurrentDestination().getId());
        ((EditText) a.findViewById(R.id.edtMobileNumber)).setText("500000001");
        ((EditText) a.findViewById(R.id.edtPassword)).setText("Pass@1234");
        AppRunner.click(a, R.id.btnLogin);
        for (int i = 0; i < 10; i++) AppRunner.idle();
    }

    @Test public void guestOnExploreLogsInThenAdds() throws Exception {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity a = AppRunner.launchPastIntro();
        AppRunner.click(a, R.id.txtSkip);
        EventListTest.locate(a);
        String name = "Street Food Festival"; // happening now; the event-list test, which runs first, removed it again
        heart(a, R.id.rvHappeningNowEvents, name).performClick();
        for (int i = 0; i < 5; i++) AppRunner.idle();
        assertEquals(a.getString(R.string.youNeedToLoginToAddToGoingTo), ShadowToast.getTextOfLatestToast());
        logIn(a);
        assertEquals(R.id.exploreFragment, AppRunner.nav(a).getCurrentDestination().getId());
        assertTrue(name, backend.profile("966", "500000001").get("FavoriteEvents").toString().contains(name));
    }

    /** The heart of the row showing that event in the list listId. */
    static View heart(MainActivity a, int listId, String name) {
        RecyclerView list = a.findViewById(listId);
        for (int i = 0; ; i++) if (((TextView) list.getChildAt(i).findViewById(R.id.txtEventName)).getText().toString().equals(name)) return list.getChildAt(i).findViewById(R.id.imgBtnFavorite);
    }

    @Test public void guestLogsInThenAddsAndRemoves() throws Exception {
        MainActivity a = EventListTest.guestHappeningNow();
        assertEquals(R.id.eventListFragment, AppRunner.nav(a).getCurrentDestination().getId());

        String name = "Street Food Festival"; // happening now, not held by the seeded user (this test runs first and removes it again)
        heart(a, R.id.recyclerView, name).performClick();
        AppRunner.settle();
        assertEquals(a.getString(R.string.youNeedToLoginToAddToGoingTo), ShadowToast.getTextOfLatestToast());
        logIn(a);
        assertEquals(R.id.eventListFragment, AppRunner.nav(a).getCurrentDestination().getId());
        assertTrue(backend.profile("966", "500000001").get("FavoriteEvents").toString().contains(name));

        // removing asks for confirmation first
        heart(a, R.id.recyclerView, name).performClick();
        AppRunner.settle();
        assertTrue(backend.profile("966", "500000001").get("FavoriteEvents").toString().contains(name));
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.Button) d.findViewById(android.R.id.button1)).performClick();
        for (int i = 0; i < 5; i++) AppRunner.idle();
        assertFalse(backend.profile("966", "500000001").get("FavoriteEvents").toString().contains(name));
    }
}
