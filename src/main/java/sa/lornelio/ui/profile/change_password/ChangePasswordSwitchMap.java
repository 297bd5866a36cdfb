/*
 * Provides three lookup tables, each indexed by an enum ordinal, from which a switch picks a case
 * number: two over Status and one over PasswordField. All three are filled once when the class
 * initializes. Slots that are not assigned stay 0 and match no case.
 */
package sa.lornelio.ui.profile.change_password;

import sa.lornelio.data.models.Status;

// Ordinal lookup tables for switches over Status and PasswordField.
public final class ChangePasswordSwitchMap {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$validation$PasswordField;

    static {
        $SwitchMap$sa$enjoy$data$models$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 3;
        // This second Status table sets only SUCCESS, so it separates SUCCESS (1) from every other
        // Status (0).
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SUCCESS.ordinal()] = 1;
        // Sized by PasswordField.values().length, so it must be indexed with PasswordField
        // ordinals. Each of the three fields assigned below gets its own case, and any
        // PasswordField not listed reads 0.
        $SwitchMap$sa$enjoy$data$models$validation$PasswordField = new int[sa.lornelio.data.models.profileedit.PasswordField.values().length];
        $SwitchMap$sa$enjoy$data$models$validation$PasswordField[sa.lornelio.data.models.profileedit.PasswordField.OLD_PASSWORD.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$validation$PasswordField[sa.lornelio.data.models.profileedit.PasswordField.PASSWORD.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$validation$PasswordField[sa.lornelio.data.models.profileedit.PasswordField.CONFIRM_PASSWORD.ordinal()] = 3;
    }
}
