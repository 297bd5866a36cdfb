package sa.lornelio.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static sa.lornelio.ui.settings.SettingsRunner.*;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.NoSuchElementException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.ui.main.MainActivity;
import sa.talviro.ids.R;
import sa.lornelio.ui.main.AppTest;

/** The language sheet from settings stops as it opens, where the blanked Language ids ("") match no stored tag. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageTest extends AppTest {
    @Test public void pickReachesBlankedIds() throws Exception {
        MainActivity a = guestSettings();
        // the sheet looks up the stored tag ("en-US") among the blanked ids and finds none
        assertThrows(NoSuchElementException.class, () -> tap(a.findViewById(R.id.languageContainer)));
        assertEquals(R.id.selectLanguageFragment, sa.lornelio.ui.main.AppRunner.nav(a).getCurrentDestination().getId());
    }
}
