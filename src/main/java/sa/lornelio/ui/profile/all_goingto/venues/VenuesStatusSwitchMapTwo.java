/*
 * Maps Status ordinals to the case numbers 1 to 6 for VALID, NOT_AUTHORIZED, NO_NETWORK,
 * SERVER_ERROR, ERROR and IDLE, in that order. Any other Status reads 0.
 */
package sa.lornelio.ui.profile.all_goingto.venues;

import sa.lornelio.data.models.Status;

// Ordinal lookup table for switches over Status.
public final class VenuesStatusSwitchMapTwo {
    /**
     * Sized by Status.values().length, so every Status ordinal is a valid index.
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
