/*
 * Builds six ordinal-indexed tables over Status, and each table keeps its own case numbering.
 * Three of them number SUCCESS, NO_DATA, SERVER_ERROR, ERROR, NO_NETWORK and NOT_AUTHORIZED from 1
 * to 6, and $$$ and $$$$ also set ERROR_LOCAL_VALIDATION to 7. The other three set only SUCCESS to
 * 1. All six are filled in one static initializer on first class load, and any constant left out
 * reads 0.
 */
package sa.lornelio.ui.profile.view_profile;

import sa.lornelio.data.models.Status;

// Ordinal lookup tables used by several switches over Status.
public final class ViewProfileSwitchMap {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    /**
     * Declared final without an initializer, so this field and the four after it must each be
     * assigned exactly once in the static block.
     */
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$$$;

    static {
        // ERROR_LOCAL_VALIDATION is not set in this first table, so it reads 0 here, while the $$$
        // table gives it 7.
        $SwitchMap$sa$enjoy$data$models$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 6;
        // Holds only SUCCESS as 1, so every other status, NO_DATA included, reads 0, a value that
        // no case number in these tables uses.
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.NO_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.NO_NETWORK.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.NOT_AUTHORIZED.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 7;
        // Has the same contents as $$$ but is a separate array, so changing one table's entries
        // leaves the other unchanged.
        $SwitchMap$sa$enjoy$data$models$Status$$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.NO_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.NO_NETWORK.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.NOT_AUTHORIZED.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 7;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$ = new int[Status.values().length];
        // Like $ and $$, this table sets only SUCCESS.
        $SwitchMap$sa$enjoy$data$models$Status$$$$$[Status.SUCCESS.ordinal()] = 1;
    }
}
