/*
 * Builds three lookup tables, each indexed by Status ordinal, that turn a Status constant into a
 * small case number; any slot not set keeps the int default of 0.
 */
package sa.lornelio.ui.explore;

import sa.lornelio.data.models.Status;

public final class ExploreAuthStatusMapping {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$;

    static {
        // The first table numbers VALID, NOT_AUTHORIZED, NO_NETWORK, SERVER_ERROR and ERROR as 1
        // to 5, so SUCCESS, for example, reads 0 here.
        $SwitchMap$sa$enjoy$data$models$Status[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR.ordinal()] = 5;
        // This table and the next are allocated inside the static block, so each allocation must
        // stay ahead of its first write; both mark only SUCCESS, as 1.
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.SUCCESS.ordinal()] = 1;
    }
}
