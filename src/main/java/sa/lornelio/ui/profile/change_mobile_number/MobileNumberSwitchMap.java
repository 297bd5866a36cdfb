/*
 * Holds two ordinal-indexed tables that the static block fills once. One covers Status: SUCCESS is
 * 1, ERROR_LOCAL_VALIDATION 2 and NOT_AUTHORIZED 3. The other covers MobileNumberOption, and its
 * unassigned slots stay 0.
 */
package sa.lornelio.ui.profile.change_mobile_number;

import sa.lornelio.data.models.Status;

// Ordinal lookup tables for switches over Status and MobileNumberField.
public final class MobileNumberSwitchMap {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$validation$MobileNumberField;

    static {
        $SwitchMap$sa$enjoy$data$models$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 3;
        // Its length is MobileNumberOption.values().length, so it must be indexed with
        // MobileNumberOption ordinals. Only MOBILE_NUMBER is set, to 1, so any other option reads
        // 0.
        $SwitchMap$sa$enjoy$data$models$validation$MobileNumberField = new int[sa.lornelio.data.models.profileedit.MobileNumberOption.values().length];
        $SwitchMap$sa$enjoy$data$models$validation$MobileNumberField[sa.lornelio.data.models.profileedit.MobileNumberOption.MOBILE_NUMBER.ordinal()] = 1;
    }
}
