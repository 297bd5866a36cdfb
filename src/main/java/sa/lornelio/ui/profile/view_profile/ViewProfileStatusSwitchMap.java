/*
 * Maps six Status constants, VALID through IDLE, to the case numbers 1 to 6 by ordinal, and any
 * constant not listed reads 0.
 */
package sa.lornelio.ui.profile.view_profile;

import sa.lornelio.data.models.Status;

// Ordinal lookup table used by a switch over Status.
public final class ViewProfileStatusSwitchMap {
    /**
     * Has one slot per Status constant, so each lookup stays in bounds; for example, IDLE reads 6,
     * while SUCCESS, which is not set here, reads 0.
     */
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];

    static {
        $SwitchMap$sa$enjoy$data$models$Status[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status[Status.IDLE.ordinal()] = 6;
    }
}
