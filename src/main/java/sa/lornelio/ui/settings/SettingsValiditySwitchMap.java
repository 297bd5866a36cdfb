/*
 * Two ordinal-to-case tables for switches over Status, each sized by Status.values().length so
 * every ordinal is in range; constants without an entry read 0 and match no case.
 */
package sa.lornelio.ui.settings;

import sa.lornelio.data.models.Status;

// Ordinal lookup tables for switches over Status.
public final class SettingsValiditySwitchMap {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;

    static {
        // IDLE sits in the middle as 3, so NO_NETWORK, SERVER_ERROR and ERROR take 4 to 6.
        $SwitchMap$sa$enjoy$data$models$Status[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.IDLE.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR.ordinal()] = 6;
        // Only four cases, with NOT_AUTHORIZED moved last as 4; IDLE and ERROR read 0 here.
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NO_NETWORK.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NOT_AUTHORIZED.ordinal()] = 4;
    }
}
