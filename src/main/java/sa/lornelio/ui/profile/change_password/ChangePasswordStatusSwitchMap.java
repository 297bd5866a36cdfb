/*
 * Maps Status ordinals to switch case numbers: VALID is 1, NO_NETWORK 2, SERVER_ERROR 3 and
 * NOT_AUTHORIZED 4. Every other Status keeps the default 0, which matches no case.
 */
package sa.lornelio.ui.profile.change_password;

import sa.lornelio.data.models.Status;

// Ordinal lookup table for switches over Status.
public final class ChangePasswordStatusSwitchMap {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];

    static {
        $SwitchMap$sa$enjoy$data$models$Status[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 4;
    }
}
