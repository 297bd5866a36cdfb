/*
 * Builds two lookup tables indexed by Status ordinal. Both give VALID the number 1, but they
 * number the other outcomes differently, and any constant that is not set reads 0.
 */
package sa.lornelio.ui.interests;

import sa.lornelio.data.models.Status;

public final class InterestsAuthStatusMapping {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;

    static {
        // Here VALID, NOT_AUTHORIZED, NO_NETWORK, SERVER_ERROR and ERROR are 1 to 5.
        $SwitchMap$sa$enjoy$data$models$Status[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR.ordinal()] = 5;
        // The second table is allocated inside the static block, before its writes. It has no
        // ERROR entry and moves NOT_AUTHORIZED to 4, so NOT_AUTHORIZED reads 2 in the first table
        // but 4 here.
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NO_NETWORK.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NOT_AUTHORIZED.ordinal()] = 4;
    }
}
