/*
 * Checks that images on event details open PhotoActivity, and what the viewer shows. Under
 * Robolectric, starting an activity only records the intent, so follow builds a real PhotoActivity
 * from the last recorded one. The gallery test clicks the first photo and checks the title and an
 * "index / total" counter across a page change. The floor-map test clicks the expand button and
 * expects an empty title.
 */
package sa.lornelio.ui.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sa.lornelio.ui.main.AppRunner.*;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.MainActivity;
import sa.lornelio.ui.photo_viewer.PhotoActivity;
import sa.talviro.ids.R;

/** A gallery photo opens the viewer with the event's title and swipes; the floor map opens it with no title. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    @BeforeClass public static void start() { EventDetailsTest.start(); }
    @AfterClass public static void stop() { EventDetailsTest.stop(); }

    static PhotoActivity follow(MainActivity a) throws InterruptedException {
        Intent started = shadowOf(a).getNextStartedActivity();
        // Checking the component first gives a clear failure if the click started something other
        // than the viewer.
        assertEquals(PhotoActivity.class.getName(), started.getComponent().getClassName());
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, started).setup().get();
        idle();
        return photo;
    }

    @Test public void galleryPhotoOpensViewerAndSwipes() throws Exception {
        MainActivity a = EventDetailsTest.open(1);
        RecyclerView gallery = a.findViewById(R.id.rvGallery);
        // When no holder exists for position 0 yet, the list is measured and laid out at 1000x1000
        // so that row can be clicked.
        if (gallery.findViewHolderForAdapterPosition(0) == null) { gallery.measure(0, 0); gallery.layout(0, 0, 1000, 1000); }
        gallery.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        PhotoActivity photo = follow(a);
        assertEquals("Riyadh Season Concert", ((TextView) photo.findViewById(R.id.txtViewEventTitle)).getText().toString());
        assertEquals("1 / 2", ((TextView) photo.findViewById(R.id.txtVpImagesCurrentCount)).getText().toString());
        ((ViewPager) photo.findViewById(R.id.vpImages)).setCurrentItem(1);
        idle();
        assertEquals("2 / 2", ((TextView) photo.findViewById(R.id.txtVpImagesCurrentCount)).getText().toString());
    }

    @Test public void floorMapOpensViewerWithoutTitle() throws Exception {
        MainActivity a = EventDetailsTest.open(1);
        click(a, R.id.btnExpand);
        PhotoActivity photo = follow(a);
        assertEquals("", ((TextView) photo.findViewById(R.id.txtViewEventTitle)).getText().toString());
    }
}
