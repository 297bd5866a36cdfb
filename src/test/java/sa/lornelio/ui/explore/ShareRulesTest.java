/*
 * Calls ShareSupport's companion helpers directly, with no screen, and reads their Rx results with
 * blockingGet. An empty link yields a resource whose placeholder title formats to the share-error
 * string. An event parsed with an empty name yields an id/name pair whose name is "-".
 */
package sa.lornelio.ui.explore;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import app.base.ShareSupport;
import com.google.gson.Gson;
import java.util.Locale;
import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sa.lornelio.data.models.Resource;
import sa.lornelio.data.models.dto.Event;
import sa.talviro.ids.R;

/** The share rules every list rests on: no link gives the share error; an event without a name is logged as "-". */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {
    /**
     * The empty anonymous subclass gives the companion helpers a ShareSupport receiver and adds
     * nothing of its own.
     */
    private final ShareSupport vm = new ShareSupport() {};

    @Test public void missingLinkAndName() {
        Application app = RuntimeEnvironment.getApplication();
        Resource<?> noLink = ShareSupport.ShareUtils.Companion.createShareUrl(vm, "").blockingGet();
        assertEquals(app.getString(R.string.share_url_error), noLink.getPlaceholder().getTitle().format(app, Locale.ENGLISH));
        // Parsed from JSON with capitalised keys; the asserted id 7 shows the keys are read, so
        // the name arrives as an empty string.
        Event unnamed = new Gson().fromJson("{\"Id\": 7, \"Name\": \"\"}", Event.class);
        Pair<Integer, String> logged = ShareSupport.ShareUtils.Companion.createEventShare(vm, unnamed).blockingGet().getData();
        assertEquals(Integer.valueOf(7), logged.getFirst());
        assertEquals("-", logged.getSecond());
    }
}
