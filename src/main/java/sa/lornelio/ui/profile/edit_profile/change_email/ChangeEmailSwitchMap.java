/*
 * Holds one ordinal-indexed table over Status and one over EmailOption, both filled once in the
 * static initializer when the class first loads.
 */
package sa.lornelio.ui.profile.edit_profile.change_email;

import sa.lornelio.data.models.Status;
import sa.lornelio.data.models.profileedit.EmailOption;

// Ordinal lookup tables used by switches over Status and ChangeEmailField.
public final class ChangeEmailSwitchMap {
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    /**
     * Indexed by EmailOption ordinals, so only EMAIL maps to 1 and every other option reads 0.
     */
    public static final int[] $SwitchMap$sa$enjoy$data$models$form$ChangeEmailField;

    static {
        $SwitchMap$sa$enjoy$data$models$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 3;
        // Created inside the static block because the field is final with no initializer, so it
        // must be assigned there exactly once.
        $SwitchMap$sa$enjoy$data$models$form$ChangeEmailField = new int[EmailOption.values().length];
        $SwitchMap$sa$enjoy$data$models$form$ChangeEmailField[EmailOption.EMAIL.ordinal()] = 1;
    }
}
