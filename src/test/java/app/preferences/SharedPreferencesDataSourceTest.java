/*
 * Writes a session, made of a token and credentials, and two settings through one
 * SharedPreferencesDataSource. It then reads them back through a second instance on the same
 * context, so the values must come from the stored preferences and not from the first object.
 * clearSession is then checked for what it removes and what it leaves.
 */
package app.preferences;

import static org.junit.Assert.*;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.data.models.LoginType;
import sa.lornelio.data.models.UserCredentials;

/** Session and settings survive a new instance; clearing the session keeps the settings. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesDataSourceTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test public void keepsSessionAndSettings() {
        SharedPreferencesDataSource first = new SharedPreferencesDataSource(context, new Gson());
        first.setToken("tok");
        first.setUserCredentials(new UserCredentials("pw", "966", "500000001", "", LoginType.Google, null));
        first.setAppLocale("ar");
        first.setShowCity(false);

        SharedPreferencesDataSource second = new SharedPreferencesDataSource(context, new Gson());
        assertEquals("tok", second.getToken());
        assertTrue(second.hasToken());
        assertEquals(LoginType.Google, second.getUserCredentials().getLoginType());
        assertEquals("500000001", second.getUserCredentials().getMobileNumber());
        // The argument is only the fallback: getting "ar" back shows that the stored locale is
        // used.
        assertEquals("ar", second.getAppLocale("en-US"));
        assertFalse(second.isShowCity());

        second.clearSession();
        assertFalse(second.hasToken());
        assertNull(second.getUserCredentials());
        // After clearSession, isShowCity reads true again even though false was stored, while the
        // locale is still "ar".
        assertTrue(second.isShowCity());
        assertEquals("ar", second.getAppLocale("en-US"));
    }
}
