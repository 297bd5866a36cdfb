/*
 * Holds three int arrays, each sized to Status.values() and indexed by a Status ordinal, that turn
 * a Status into a small case number for a switch. Each array is filled once in the static
 * initializer. Any Status that is not assigned keeps Java's default 0, which matches no case.
 */
package sa.lornelio.ui.profile.all_goingto.venues;

import sa.lornelio.data.models.Status;

// Ordinal lookup tables for switches over Status.
public final class VenuesStatusSwitchMap {
    /**
     * Only SUCCESS is set in this table, so SUCCESS reads 1 and every other Status reads 0.
     */
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$;

    static {
        $SwitchMap$sa$enjoy$data$models$Status[Status.SUCCESS.ordinal()] = 1;
        // Allocated inside the static block because the final field has no initializer. NO_DATA's
        // ordinal slot gets 2 and ERROR_LOCAL_VALIDATION's gets 7.
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NO_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NO_NETWORK.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NOT_AUTHORIZED.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 7;
        // Unlike the previous table, this one puts OFFLINE_DATA at 2, so every later case moves up
        // by one. ERROR_LOCAL_VALIDATION is not set here and reads 0.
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
