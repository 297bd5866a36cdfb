/*
 * Two Status lookup tables, both indexed by ordinal and filled in the static initializer, give
 * VALID, NO_NETWORK, SERVER_ERROR, NOT_AUTHORIZED and IDLE the case numbers 1 to 5 in that order.
 * Every other Status reads 0 in both tables.
 */
package sa.lornelio.ui.profile.edit_profile;

import sa.lornelio.data.models.Status;

// Ordinal lookup tables for switches over Status.
public final class EditProfileStatusSwitchMap {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;

    static {
        $SwitchMap$sa$enjoy$data$models$Status[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status[Status.IDLE.ordinal()] = 5;
        // Holds the same five entries as the first table but in a separate array, so writing to
        // one table leaves the numbering of the other unchanged.
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NO_NETWORK.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NOT_AUTHORIZED.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.IDLE.ordinal()] = 5;
    }
}
