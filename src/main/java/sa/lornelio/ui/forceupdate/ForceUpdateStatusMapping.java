/*
 * Builds one table indexed by Status ordinal that numbers VALID, NO_NETWORK and SERVER_ERROR as 1,
 * 2 and 3; every other constant reads 0.
 */
package sa.lornelio.ui.forceupdate;

import sa.lornelio.data.models.Status;

public final class ForceUpdateStatusMapping {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];

    static {
        $SwitchMap$sa$enjoy$data$models$Status[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 3;
    }
}
