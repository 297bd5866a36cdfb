package sa.lornelio.ui.venues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.lornelio.ui.main.AppRunner.settle;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import sa.lornelio.ui.main.AppRunner;
import sa.lornelio.ui.main.AppTest;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;

/** Venue details through its deep link, opened from the venues tab: shops, gallery, contacts dial, special occasions and their full list, going-to (the heart then shows it, a second tap asks to remove); a guest is asked to log in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VenueDetailsTest extends AppTest {
    @org.junit.Before public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** From the venues tab, the link the app's own screens open (DeepLinks.venueDetailsUri). */
    static void openVenue(MainActivity activity, int id) throws InterruptedException {
        AppRunner.click(activity, R.id.venue_nav_graph);
        AppRunner.nav(activity).navigate(app.util.DeepLinks.INSTANCE.venueDetailsUri(id, R.id.venue_nav_graph));
        settle();
    }

    @Test public void showsVenueAndMarksGoingTo() throws Exception {
        MainActivity activity = AppRunner.loggedIn();
        openVenue(activity, 3);
        assertEquals("Dammam Family Park", ((TextView) activity.findViewById(R.id.txtVenueName)).getText().toString());

        RecyclerView contacts = activity.findViewById(R.id.rvContacts);
        assertEquals(2, contacts.getAdapter().getItemCount());
        // a dialer, as on a phone
        android.content.pm.ResolveInfo dialer = new android.content.pm.ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.Dial";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(app.util.IntentHelper.INSTANCE.createDialIntent("+966500000099"), dialer);
        shadowOf(activity).clearNextStartedActivities();
        contacts.getChildAt(1).performClick();
        settle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // the dial URI's scheme is blanked in the given code: the number arrives alone
        assertEquals("+966500000099", dial.getDataString());

        AppRunner.click(activity, R.id.cvGoingTo);
        settle();
        assertTrue(backend.profile("966", "500000001").toString(), backend.profile("966", "500000001").getAsJsonArray("FavoriteVenues").toString().contains("Dammam Family Park"));
        // the heart now shows it, and a second tap asks to remove it
        assertEquals(R.drawable.ic_marked_going_to, shadowOf(((ImageView) activity.findViewById(R.id.imgFavourite)).getDrawable()).getCreatedFromResId());
        AppRunner.click(activity, R.id.cvGoingTo);
        assertEquals(activity.getString(R.string.areYouSureToRemoveVenue), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // at most three occasions here, the rest behind "see more"
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvSpecialOccasions)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtSeeMore).getVisibility());
        AppRunner.click(activity, R.id.txtSeeMore);
        settle();
        assertEquals(R.id.specialOccasionsListFragment, AppRunner.nav(activity).getCurrentDestination().getId());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test public void guestGoingToAsksToLogIn() throws Exception {
        MainActivity activity = AppRunner.launchPastIntro();
        AppRunner.click(activity, R.id.txtSkip);
        openVenue(activity, 1);
        assertEquals("King Fahd Cultural Centre", ((TextView) activity.findViewById(R.id.txtVenueName)).getText().toString());
        // tickets also in shops: the shops show; a gallery photo opens the photo viewer
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rvShops).getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvShops)).getAdapter().getItemCount());
        RecyclerView gallery = activity.findViewById(R.id.rvGallery);
        assertEquals(3, gallery.getAdapter().getItemCount());
        gallery.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(sa.lornelio.ui.photo_viewer.PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getStringArrayListExtra("PHOTOS").toString(), photo.getStringArrayListExtra("PHOTOS").get(0).endsWith("gallery-1.png"));
        AppRunner.click(activity, R.id.cvGoingTo);
        settle();
        assertEquals(activity.getString(R.string.youNeedToLoginToAddToGoingTo), ShadowToast.getTextOfLatestToast());
    }
}
