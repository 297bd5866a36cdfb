/*
 * Maps four Status constants to the case numbers 1 to 4 by ordinal; every other constant keeps the
 * int default 0.
 */
package sa.lornelio.ui.profile.edit_profile.change_email;

import sa.lornelio.data.models.Status;

// Ordinal lookup table used by a switch over Status.
public final class ChangeEmailStatusSwitchMap {
    /**
     * Sized by Status.values().length, so every ordinal indexes in range; for example, NO_NETWORK
     * reads 2 and SUCCESS, which is not set here, reads 0.
     */
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];

    static {
        $SwitchMap$sa$enjoy$data$models$Status[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 4;
    }
}
