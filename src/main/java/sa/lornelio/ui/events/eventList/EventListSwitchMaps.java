/*
 * Builds five Status lookup tables at class initialisation, each turning a Status ordinal into a
 * case number from 1 for one switch, with unset constants left at 0 so they reach the default
 * branch.
 */
package sa.lornelio.ui.events.eventList;

import sa.lornelio.data.models.Status;

/** Ordinal lookup tables used by switch statements over {@link Status}. */
public final class EventListSwitchMaps {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$$;

    static {
        // Seven-way table that includes OFFLINE_DATA but not ERROR_LOCAL_VALIDATION; for example
        // SERVER_ERROR yields 4 and NOT_AUTHORIZED yields 7.
        $SwitchMap$sa$enjoy$data$models$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.OFFLINE_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_DATA.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 7;
        // Each later table is created just before its entries are written, since a write into a
        // still-null array would make class initialisation fail.
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SUCCESS.ordinal()] = 1;
        // Seven-way table with ERROR_LOCAL_VALIDATION at 6 in place of OFFLINE_DATA, which here
        // reads 0.
        $SwitchMap$sa$enjoy$data$models$Status$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.NO_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.NO_NETWORK.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.NOT_AUTHORIZED.ordinal()] = 7;
        // This table and the last map only SUCCESS, splitting it from every other Status.
        $SwitchMap$sa$enjoy$data$models$Status$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.SUCCESS.ordinal()] = 1;
    }
}
