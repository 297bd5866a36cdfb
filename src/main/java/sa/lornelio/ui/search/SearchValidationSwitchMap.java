/*
 * Three ordinal-to-case tables for switches over Status built around VALID, each sized by
 * Status.values().length so every ordinal is in range; constants without an entry read 0 and match
 * no case.
 */
package sa.lornelio.ui.search;

import sa.lornelio.data.models.Status;

// Ordinal lookup tables for switches over Status.
public final class SearchValidationSwitchMap {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$;

    static {
        // VALID through ERROR map to 1 to 5; IDLE and the data-load constants such as SUCCESS read
        // 0.
        $SwitchMap$sa$enjoy$data$models$Status[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR.ordinal()] = 5;
        // Same five cases as the first table, plus IDLE as 6.
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NOT_AUTHORIZED.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NO_NETWORK.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.ERROR.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.IDLE.ordinal()] = 6;
        // Drops SERVER_ERROR, so ERROR becomes 4 instead of 5 and SERVER_ERROR reads 0.
        $SwitchMap$sa$enjoy$data$models$Status$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.NOT_AUTHORIZED.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.NO_NETWORK.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.ERROR.ordinal()] = 4;
    }
}
