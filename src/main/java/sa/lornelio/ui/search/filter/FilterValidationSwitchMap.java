/*
 * Two ordinal-to-case tables for switches over Status, each sized by Status.values().length so
 * every ordinal is in range; constants without an entry read 0 and match no case.
 */
package sa.lornelio.ui.search.filter;

import sa.lornelio.data.models.Status;

// Ordinal lookup tables for switches over Status.
public final class FilterValidationSwitchMap {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;

    static {
        // VALID, NOT_AUTHORIZED, NO_NETWORK, SERVER_ERROR and ERROR get 1 to 5; IDLE and the rest
        // stay 0.
        $SwitchMap$sa$enjoy$data$models$Status[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR.ordinal()] = 5;
        // Holds exactly the same values as the first table, but in its own array, so changing one
        // table leaves the other as it is.
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NOT_AUTHORIZED.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NO_NETWORK.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.ERROR.ordinal()] = 5;
    }
}
