/*
 * Builds seven lookup tables, each indexed by Status ordinal and sized by Status.values().length,
 * so every constant has a slot. A slot that is set holds a case number starting at 1, and a slot
 * that is not set stays 0, which matches none of the listed constants. Four tables mark only
 * SUCCESS. The other two give each of several outcomes its own number.
 */
package sa.lornelio.ui.explore;

import sa.lornelio.data.models.Status;

public final class ExploreStatusMapping {
    /**
     * This is the only table allocated at its declaration. Each of the others is allocated inside
     * the static block, just before its first write, and would throw NullPointerException if
     * written before that.
     */
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$$$$;

    static {
        // Slots are filled by ordinal when the class loads, so reordering the Status constants
        // does not change the case numbers.
        $SwitchMap$sa$enjoy$data$models$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$$ = new int[Status.values().length];
        // In this table, NO_DATA reads 3 and NOT_AUTHORIZED reads 7, while ERROR_LOCAL_VALIDATION
        // reads 0 because it is not listed.
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.OFFLINE_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.NO_DATA.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.ERROR.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.NO_NETWORK.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.NOT_AUTHORIZED.ordinal()] = 7;
        $SwitchMap$sa$enjoy$data$models$Status$$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.SUCCESS.ordinal()] = 1;
        // Unlike the table above, this one has no OFFLINE_DATA entry and lists
        // ERROR_LOCAL_VALIDATION as 6, so the numbers shift: SERVER_ERROR is 3 here but 4 above.
        $SwitchMap$sa$enjoy$data$models$Status$$$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$[Status.NO_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$[Status.ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$[Status.NO_NETWORK.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$[Status.NOT_AUTHORIZED.ordinal()] = 7;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$[Status.SUCCESS.ordinal()] = 1;
    }
}
