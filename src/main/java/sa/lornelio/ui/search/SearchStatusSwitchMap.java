/*
 * Six lookup tables that turn a Status constant's ordinal into a small case number, so a switch
 * over Status can dispatch on a fixed int. Each table is sized by Status.values().length, so every
 * ordinal is a valid index even when constants are added. Constants not assigned in a table keep
 * Java's default 0, which matches no case. The tables differ only in which constants they cover
 * and the numbers they give them.
 */
package sa.lornelio.ui.search;

import sa.lornelio.data.models.Status;

// Ordinal lookup tables for switches over Status.
public final class SearchStatusSwitchMap {
    /**
     * Seven cases: SUCCESS is 1, OFFLINE_DATA 2, through NOT_AUTHORIZED at 7;
     * ERROR_LOCAL_VALIDATION, VALID and IDLE read 0 here.
     */
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$$$;

    static {
        // Each later final table is created inside this block just before its entries are written;
        // writing an entry before its array exists would throw a NullPointerException during class
        // loading.
        $SwitchMap$sa$enjoy$data$models$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.OFFLINE_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_DATA.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 7;
        // Omits OFFLINE_DATA, so SUCCESS through NOT_AUTHORIZED number 1 to 6; the next table
        // holds the same values in a separate array.
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NO_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NO_NETWORK.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NOT_AUTHORIZED.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.NO_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.NO_NETWORK.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.NOT_AUTHORIZED.ordinal()] = 6;
        // Only SUCCESS maps to a case; every other Status reads 0.
        $SwitchMap$sa$enjoy$data$models$Status$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.SUCCESS.ordinal()] = 1;
        // Same numbering as the six-case tables up to NO_NETWORK at 5, but ERROR_LOCAL_VALIDATION
        // takes 6 and NOT_AUTHORIZED moves to 7.
        $SwitchMap$sa$enjoy$data$models$Status$$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.NO_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.NO_NETWORK.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.NOT_AUTHORIZED.ordinal()] = 7;
        // Again only SUCCESS is mapped, as 1.
        $SwitchMap$sa$enjoy$data$models$Status$$$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$$$[Status.SUCCESS.ordinal()] = 1;
    }
}
