/*
 * Drives the local backend only through ApiClient, as the app would. It covers registration with
 * SMS verification, password reset, favourites, first-login setup, logout and paged event search.
 * Each test gets a fresh backend and a client built after the base URL property is set. The
 * helpers log in with country code 966 and provider "0". auth turns a login into an Authorization
 * header, and mobileHeaders builds the country code and number headers that the verification calls
 * read. backend.lastSmsCode returns the code the server generated, so a test can enter it the way
 * a user would.
 */
package backend;

import static org.junit.Assert.*;

import app.network.api.ApiClient;
import app.network.api.ApiClientTest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sa.lornelio.data.models.dto.ApiResponse;
import sa.lornelio.data.models.dto.CreateNewPasswordRequest;
import sa.lornelio.data.models.dto.Event;
import sa.lornelio.data.models.dto.EventListRequest;
import sa.lornelio.data.models.dto.ForgetPasswordRequest;
import sa.lornelio.data.models.dto.GetEventListResponse;
import sa.lornelio.data.models.dto.LoginRequest;
import sa.lornelio.data.models.login.LoginResponse;

/** The stand-in answers the app's own ApiClient from its store: accounts, SMS codes, favourites, paging. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    Backend backend;
    ApiClient api;

    @Before public void setUp() {
        backend = Backend.start();
        System.setProperty("enjoy.api.baseUrl", backend.baseUrl());
        api = ApiClientTest.client();
    }

    @After public void tearDown() { backend.stop(); }

    ApiResponse<LoginResponse> login(String mobile, String password) {
        LoginRequest r = new LoginRequest();
        r.setCountryCode("966");
        r.setMobileNumber(mobile);
        r.setPassword(password);
        r.setLoginProvider("0");
        // The header map is empty because login needs no Authorization.
        return api.login(new HashMap<String, String>(), r, "login");
    }

    Map<String, String> auth(String mobile, String password) {
        Map<String, String> h = new HashMap<>();
        // The raw token becomes the header value with no prefix, the same form ApiClientTest
        // sends.
        h.put("Authorization", login(mobile, password).getData().getToken());
        return h;
    }

    static Map<String, String> mobileHeaders(String mobile) {
        Map<String, String> h = new HashMap<>();
        h.put("countryCode", "966");
        h.put("MobileNumber", mobile);
        return h;
    }

    @Test public void registerThenVerifyBySmsThenLogIn() {
        Map<String, String> fields = new HashMap<>();
        fields.put("FullName", "Omar Ali");
        fields.put("Code", "966");
        fields.put("MobileNumber", "500000777");
        fields.put("Password", "Secret@12");
        // Registration answers status 0, but login gives status 15 until the number is verified.
        assertEquals(0, api.register(new HashMap<String, String>(), null, fields, "reg").getStatus());
        assertEquals(15, login("500000777", "Secret@12").getStatus());

        // A made-up code gives status 12 and leaves the account unverified. The code from
        // lastSmsCode gives 0, and login then succeeds.
        assertEquals(12, api.verifyAndChangeMobile("000000", mobileHeaders("500000777"), "v").getStatus());
        String code = backend.lastSmsCode("966", "500000777");
        assertEquals(0, api.verifyAndChangeMobile(code, mobileHeaders("500000777"), "v").getStatus());
        assertEquals(0, login("500000777", "Secret@12").getStatus());
    }

    @Test public void forgotPasswordCodeSetsTheNewPassword() {
        // forgetPassword sends a new code. verifySmsCode accepts it, and createNewPassword takes
        // the same code again together with the new password.
        assertEquals(0, api.forgetPassword(new ForgetPasswordRequest("966", "500000001"), new HashMap<String, String>(), "f").getStatus());
        String code = backend.lastSmsCode("966", "500000001");
        assertEquals(0, api.verifySmsCode(code, mobileHeaders("500000001"), "v").getStatus());
        CreateNewPasswordRequest request = new CreateNewPasswordRequest("966", "500000001", "Fresh@123", code);
        assertEquals(0, api.createNewPassword(request, new HashMap<String, String>(), "n").getStatus());
        // Status 1 for the old password shows that it was replaced, not kept alongside the new
        // one.
        assertEquals(1, login("500000001", "Pass@1234").getStatus());
        assertEquals(0, login("500000001", "Fresh@123").getStatus());
    }

    @Test public void favouriteAddedIsListedThenRemoved() {
        Map<String, String> h = auth("500000001", "Pass@1234");
        // isFavorite is the item's state before the change: 0 adds it, 1 removes it
        assertEquals(0, api.updateFavourites(h, 1, 0, 0, "add").getStatus());
        assertTrue(favouriteIds(h).contains(1));
        assertEquals(0, api.updateFavourites(h, 1, 0, 1, "remove").getStatus());
        assertFalse(favouriteIds(h).contains(1));
        // Without an Authorization header the server answers HTTP 401 rather than a status in the
        // body.
        assertEquals(401, api.updateFavourites(new HashMap<String, String>(), 1, 0, 1, "anon").getHttpCode());
    }

    List<Integer> favouriteIds(Map<String, String> h) {
        List<Integer> ids = new ArrayList<>();
        // The list comes from a single getUserGoingTo request, so only the items that one page
        // returns are checked.
        for (Event e : api.getUserGoingTo(h, null, null, 0, 1, 50, "list").getData().getEvents().getItems()) ids.add(e.getId());
        return ids;
    }

    @Test public void newUserSetsCityAndInterestsThenLogsOut() {
        Map<String, String> fields = new HashMap<>();
        fields.put("FullName", "Lina");
        fields.put("Code", "966");
        fields.put("MobileNumber", "500000888");
        fields.put("Password", "Secret@12");
        api.register(new HashMap<String, String>(), null, fields, "reg");
        api.verifyAndChangeMobile(backend.lastSmsCode("966", "500000888"), mobileHeaders("500000888"), "v");
        // A freshly verified account reports no city in its login response.
        assertFalse(login("500000888", "Secret@12").getData().getHasCity());

        Map<String, String> h = auth("500000888", "Secret@12");
        // City id 2 is recorded for this user, as hasCity on the next login confirms.
        assertEquals(0, api.getCityDetails(h, 2, "city").getStatus());
        ArrayList<Integer> interests = new ArrayList<>(java.util.Arrays.asList(1, 2, 3));
        assertEquals(0, api.setInterests(h, new sa.lornelio.data.models.interests.SetInterestsRequest(interests, true), "i").getStatus());
        LoginResponse again = login("500000888", "Secret@12").getData();
        assertTrue(again.getHasCity());
        assertTrue(again.getHasInterests());

        assertEquals(0, api.logout(h, new sa.lornelio.data.models.logout.Logout(), "out").getStatus());
        // The same token is refused with HTTP 401 after logout, so logout invalidated it on the
        // server.
        assertEquals(401, api.getUserProfile(h, null, null, "p").getHttpCode());
    }

    @Test public void eventListIsPagedAndFiltered() {
        // The 1 is the current page, which setCurrentPage changes later. The 2 limits a page to
        // two items, as the size assertion checks.
        EventListRequest request = new EventListRequest(null, 1, null, null, null, null, null, null, null, 2, null, null, null, null, null);
        GetEventListResponse first = api.getEventList(request, "p1", new HashMap<String, String>()).getData();
        request.setCurrentPage(2);
        GetEventListResponse second = api.getEventList(request, "p2", new HashMap<String, String>()).getData();
        assertEquals(2, first.getItems().size());
        assertTrue(first.getTotalCount() > 2);
        // Different first ids on pages 1 and 2 show that the second request returned another slice
        // and not the same one.
        assertNotEquals(first.getItems().get(0).getId(), second.getItems().get(0).getId());

        request.setCurrentPage(1);
        // A search by the first event's name on page 1 must return that event first.
        request.setKeyword(first.getItems().get(0).getName());
        GetEventListResponse found = api.getEventList(request, "k", new HashMap<String, String>()).getData();
        assertEquals(first.getItems().get(0).getId(), found.getItems().get(0).getId());
    }
}
