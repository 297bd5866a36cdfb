/*
 * Two ordinal-to-case tables for switches over Status, each sized by Status.values().length;
 * constants without an entry read 0 and match no case.
 */
package sa.lornelio.ui.search.filter;

import sa.lornelio.data.models.Status;

// Ordinal lookup tables for switches over Status.
public final class FilterStatusSwitchMap {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;

    static {
        // Seven cases from SUCCESS as 1 to NOT_AUTHORIZED as 7, with OFFLINE_DATA included as 2.
        $SwitchMap$sa$enjoy$data$models$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.OFFLINE_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_DATA.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 7;
        // Created here before its entry is written; only SUCCESS is mapped, so every other Status
        // reads 0.
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SUCCESS.ordinal()] = 1;
    }
}
