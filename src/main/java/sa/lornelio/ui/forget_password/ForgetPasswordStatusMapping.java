/*
 * Builds one table indexed by Status ordinal in which SUCCESS reads 1, ERROR_LOCAL_VALIDATION
 * reads 2, and any other constant, such as ERROR, reads 0.
 */
package sa.lornelio.ui.forget_password;

import sa.lornelio.data.models.Status;

public final class ForgetPasswordStatusMapping {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];

    static {
        $SwitchMap$sa$enjoy$data$models$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 2;
    }
}
