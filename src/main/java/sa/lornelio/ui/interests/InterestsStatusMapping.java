/*
 * Builds three lookup tables, each indexed by Status ordinal and sized to the full Status set.
 * Each table gives its listed constants case numbers from 1 up, and every constant not listed
 * reads 0. All three start with SUCCESS as 1 and end with NOT_AUTHORIZED, but they differ in
 * between.
 */
package sa.lornelio.ui.interests;

import sa.lornelio.data.models.Status;

public final class InterestsStatusMapping {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$;

    static {
        // In the first table, ERROR_LOCAL_VALIDATION is 2 and NO_DATA is 3, so OFFLINE_DATA and
        // IDLE read 0.
        $SwitchMap$sa$enjoy$data$models$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_DATA.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 7;
        // Allocated here in the static block, ahead of its writes. This table lists IDLE as 2 and
        // has no NO_DATA entry, so NO_NETWORK is 5 here against 6 in the first table.
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.IDLE.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NO_NETWORK.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NOT_AUTHORIZED.ordinal()] = 6;
        // The third table swaps ERROR_LOCAL_VALIDATION for OFFLINE_DATA at 2 but otherwise matches
        // the first, for example SERVER_ERROR is 4 in both.
        $SwitchMap$sa$enjoy$data$models$Status$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.OFFLINE_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.NO_DATA.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.ERROR.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.NO_NETWORK.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.NOT_AUTHORIZED.ordinal()] = 7;
    }
}
