/*
 * Exercises BaseRepository through a small subclass wired to a real ApiClient, real preferences
 * and a ConnectivityChecker. A local backend is started before each test and stopped after it.
 * profile() makes a real authenticated request, while call() feeds a ready-made response through
 * callApi, so the 401 handling and the httpCode mapping can each be checked alone. Both block on
 * the returned Single, so each test reads the final Resource directly.
 */
package app.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import org.robolectric.RuntimeEnvironment;
import app.network.api.ApiClient;
import app.network.api.ApiClientTest;
import app.preferences.SharedPreferencesDataSource;
import app.util.ConnectivityChecker;
import backend.Backend;
import com.google.gson.Gson;
import io.reactivex.Single;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.data.models.LoginType;
import sa.lornelio.data.models.Resource;
import sa.lornelio.data.models.UserCredentials;
import sa.lornelio.data.models.dto.ApiResponse;
import sa.lornelio.data.models.profile.GetUserProfileResponse;

/** The repository rules every job rests on: re-login on 401 with one retry, 411 to Idle, no network. */
@RunWith(RobolectricTestRunner.class)
public class BaseRepositoryTest {
    Backend backend;
    SharedPreferencesDataSource prefs;
    ProfileRepository repository;
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Makes the protected requestSingle, callApi and getAuthHeaders reachable from the tests. It
     * keeps its own ApiClient reference so the lambda can call the API.
     */
    static class ProfileRepository extends BaseRepository {
        final ApiClient api;

        ProfileRepository(ConnectivityChecker c, ApiClient api, SharedPreferencesDataSource p) {
            super(c, api, p);
            this.api = api;
        }

        Resource<ApiResponse<GetUserProfileResponse>> profile() {
            // The tag handed to the lambda is passed on to the request. getAuthHeaders supplies
            // the stored token, which the tests set to a value the server rejects.
            return requestSingle("profile", tag -> api.getUserProfile(getAuthHeaders(), null, null, tag)).blockingGet();
        }

        Resource<Object> call(ApiResponse<Object> answer) {
            // The lambda skips the network and returns the given response as a Success, so only
            // callApi's handling of its httpCode is under test.
            return callApi("call", tag -> new Resource.Success<Object>(answer, null)).blockingGet();
        }
    }

    @Before public void setUp() throws Exception {
        backend = Backend.start();
        // ApiClientTest.client() is built after this property is set, so the repository talks to
        // this test's backend.
        System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
        prefs = new SharedPreferencesDataSource(context, new Gson());
        repository = new ProfileRepository(new ConnectivityChecker(context), ApiClientTest.client(), prefs);
    }

    @After public void tearDown() { backend.stop(); }

    @Test public void staleTokenLogsInAgainWithStoredCredentialsAndRetriesOnce() {
        // These stored credentials log in successfully. The 401 caused by the stale token
        // therefore leads to a login that stores a fresh token, and the profile request succeeds
        // afterwards.
        prefs.setUserCredentials(new UserCredentials("Pass@1234", "966", "500000001", null, LoginType.Server, null));
        prefs.setToken("stale");
        Resource<ApiResponse<GetUserProfileResponse>> result = repository.profile();
        assertTrue(result.isSuccess());
        assertEquals(0, result.getData().getStatus());
        assertEquals("Sara Ahmed", result.getData().getData().getFullName());
        assertNotEquals("stale", prefs.getToken());
    }

    @Test public void staleTokenWithoutCredentialsIsUnauthorized() {
        prefs.setToken("stale");
        // With no stored credentials there is nothing to log in with, so the 401 ends as
        // Unauthorized.
        assertTrue(repository.profile().isUnauthorized());
        prefs.setUserCredentials(new UserCredentials("wrong", "966", "500000001", null, LoginType.Server, null));
        // With a wrong password the re-login fails, the result is again Unauthorized, and the
        // stale token stays in preferences.
        assertTrue(repository.profile().isUnauthorized());
        assertEquals("stale", prefs.getToken());
    }

    @Test public void httpCode411BecomesIdleOthersPassThrough() {
        // httpCode is the fourth constructor argument. 411 maps to Idle, while 200 with status 0
        // stays Success.
        assertTrue(repository.call(new ApiResponse<Object>(null, 0, null, 411)).isIdle());
        assertTrue(repository.call(new ApiResponse<Object>(null, 0, null, 200)).isSuccess());
    }

    @Test public void noNetworkAnswersWithoutCallingTheServer() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the default network and the active network info are switched off, so the checker
        // sees no connection whichever of them it reads.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(repository.profile().isNoNetwork());
    }
}
