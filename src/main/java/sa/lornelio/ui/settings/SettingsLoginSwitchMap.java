/*
 * Three ordinal-to-case tables, two over Status and one over LoginType, each sized by its enum's
 * values().length so every ordinal is in range; unlisted constants read 0 and match no case.
 */
package sa.lornelio.ui.settings;

import sa.lornelio.data.models.LoginType;
import sa.lornelio.data.models.Status;

// Ordinal lookup tables for switches over Status and LoginType.
public final class SettingsLoginSwitchMap {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$LoginType;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;

    static {
        // SUCCESS, SERVER_ERROR, ERROR, NO_NETWORK and NOT_AUTHORIZED map to 1 to 5; OFFLINE_DATA,
        // NO_DATA and the validation constants read 0.
        $SwitchMap$sa$enjoy$data$models$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 5;
        // Facebook is case 1 and Google case 2; any other LoginType reads 0.
        $SwitchMap$sa$enjoy$data$models$LoginType = new int[LoginType.values().length];
        $SwitchMap$sa$enjoy$data$models$LoginType[LoginType.Facebook.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$LoginType[LoginType.Google.ordinal()] = 2;
        // Same values as the first Status table, held in a separate array.
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SERVER_ERROR.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NO_NETWORK.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NOT_AUTHORIZED.ordinal()] = 5;
    }
}
