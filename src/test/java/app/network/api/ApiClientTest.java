/*
 * Checks how ApiClient reports the server's answers: data, status, server message and the HTTP
 * code, which is -1 when no connection is made. client() chains NetworkModule's providers the way
 * the module does and is reused by other tests. The base URL property must hold the right address
 * before client() is called, as the unreachable-server test does.
 */
package app.network.api;

import static org.junit.Assert.*;

import app.api.NetworkModule;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.data.models.dto.ApiResponse;
import sa.lornelio.data.models.dto.LoginRequest;
import sa.lornelio.data.models.login.LoginResponse;
import sa.lornelio.ui.main.AppTest;

/** ApiClient as NetworkModule builds it, against the backend stand-in: the envelope becomes an ApiResponse with httpCode. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends AppTest {
    public static ApiClient client() {
        NetworkModule m = new NetworkModule();
        return new ApiClient(m.provideApiInterface(m.provideRetrofit(m.provideOkHttpClient(m.provideLoggingInterceptor()))));
    }

    static LoginRequest login(String password) {
        LoginRequest r = new LoginRequest();
        r.setCountryCode("966");
        r.setMobileNumber("500000001");
        r.setPassword(password);
        r.setLoginProvider("0");
        return r;
    }

    @Test public void envelopeCarriesDataStatusMessageAndHttpCode() {
        ApiClient api = client();
        Map<String, String> headers = Collections.singletonMap("Accept-Language", "en-US");
        ApiResponse<LoginResponse> ok = api.login(headers, login("Pass@1234"), "t1");
        assertEquals(200, ok.getHttpCode());
        assertTrue(ok.isSuccess());
        assertFalse(ok.getData().getToken().isEmpty());

        ApiResponse<LoginResponse> wrong = api.login(headers, login("nope"), "t2");
        // A wrong password still comes back as HTTP 200. The failure shows only as a non-zero
        // status with a server message.
        assertEquals(200, wrong.getHttpCode());
        assertFalse(wrong.isSuccess());
        assertNotEquals(0, wrong.getStatus());
        assertNotNull(wrong.getServerMessage());

        Map<String, String> auth = new HashMap<>();
        auth.put("Authorization", "stale");
        // An unknown token gives HTTP 401 instead of a status in the body. The token from the
        // successful login then gives status 0.
        assertEquals(401, api.getUserProfile(auth, null, null, "t3").getHttpCode());
        auth.put("Authorization", ok.getData().getToken());
        assertEquals(0, api.getUserProfile(auth, null, null, "t4").getStatus());
    }

    @Test public void unreachableServerGivesHttpCodeMinusOne() {
        String saved = System.getProperty("enjoy.api.baseUrl");
        // When nothing answers at the base URL, the client returns an ApiResponse with httpCode -1
        // rather than throwing.
        System.setProperty("enjoy.api.baseUrl", "http://localhost:9/");
        try {
            assertEquals(-1, client().login(Collections.<String, String>emptyMap(), login("x"), "t").getHttpCode());
        } finally {
            // Restoring the property in finally keeps later tests pointed at their backend.
            // System.setProperty throws NullPointerException if the saved value was null.
            System.setProperty("enjoy.api.baseUrl", saved);
        }
    }
}
