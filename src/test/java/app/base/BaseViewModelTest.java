/*
 * Checks which Status BaseViewModel.resolveState picks for each kind of Resource, through a
 * subclass that exposes it. Idle, NoNetwork, Unauthorized and Error map straight to their Status
 * even when they carry a valid response. Only Success is judged by the response inside it.
 */
package app.base;

import static org.junit.Assert.*;

import org.junit.Test;
import sa.lornelio.data.models.Resource;
import sa.lornelio.data.models.Status;
import sa.lornelio.data.models.dto.ApiResponse;

/** resolveState: flags first, then missing data, then the server's 401 and Status. */
public class BaseViewModelTest {
    static class Model extends BaseViewModel {
        Status of(Resource<?> r) { return resolveState(r); }
    }

    final Model model = new Model();
    final ApiResponse<String> ok = new ApiResponse<>("x", 0, null, 200);

    @Test public void flagsComeBeforeData() {
        // A null Resource counts as ERROR, not NO_DATA.
        assertEquals(Status.ERROR, model.of(null));
        assertEquals(Status.IDLE, model.of(new Resource.Idle<>(ok, null)));
        assertEquals(Status.NO_NETWORK, model.of(new Resource.NoNetwork<>(ok, null)));
        assertEquals(Status.NOT_AUTHORIZED, model.of(new Resource.Unauthorized<>(ok, null)));
        assertEquals(Status.ERROR, model.of(new Resource.Error<>(ok, null)));
    }

    @Test public void successIsJudgedByItsResponse() {
        // Success with a null response is NO_DATA. httpCode 401 wins over status 0. A non-zero
        // status with httpCode 200 is SERVER_ERROR.
        assertEquals(Status.NO_DATA, model.of(new Resource.Success<>(null, null)));
        assertEquals(Status.NOT_AUTHORIZED, model.of(new Resource.Success<>(new ApiResponse<>("x", 0, null, 401), null)));
        assertEquals(Status.SERVER_ERROR, model.of(new Resource.Success<>(new ApiResponse<>("x", 1, "bad", 200), null)));
        assertEquals(Status.VALID, model.of(new Resource.Success<>(ok, null)));
    }
}
