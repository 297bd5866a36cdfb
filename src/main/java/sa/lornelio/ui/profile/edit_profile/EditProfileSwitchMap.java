/*
 * Builds four ordinal-indexed lookup tables in its static initializer: two over Status, one over
 * ProfileField and one over the file picker's ErrorType. A switch reads table[value.ordinal()] and
 * branches on the small number it gets back. Constants that are not assigned stay 0 and match no
 * case. Each table is sized by its own enum's values() length, so any ordinal of that enum is in
 * range.
 */
package sa.lornelio.ui.profile.edit_profile;

import sa.lornelio.data.models.Status;

// Ordinal lookup tables for switches over Status, EditProfileField and the file picker's error type.
public final class EditProfileSwitchMap {
    /**
     * Maps SUCCESS to 1, IDLE to 2, ERROR_LOCAL_VALIDATION to 3 and NOT_AUTHORIZED to 4. A Status
     * such as NO_NETWORK falls to 0.
     */
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$validation$EditProfileField;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;
    public static final int[] $SwitchMap$com$ixnonix$filepicker$models$b;

    static {
        $SwitchMap$sa$enjoy$data$models$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.IDLE.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 4;
        // Its length is ProfileField.values().length, so it must be indexed with ProfileField
        // ordinals. UNCHANGED_DATA, for example, reads 4.
        $SwitchMap$sa$enjoy$data$models$validation$EditProfileField = new int[sa.lornelio.data.models.profileedit.ProfileField.values().length];
        $SwitchMap$sa$enjoy$data$models$validation$EditProfileField[sa.lornelio.data.models.profileedit.ProfileField.FULL_NAME.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$validation$EditProfileField[sa.lornelio.data.models.profileedit.ProfileField.PROFILE_PIC.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$validation$EditProfileField[sa.lornelio.data.models.profileedit.ProfileField.DATE_OF_BIRTH.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$validation$EditProfileField[sa.lornelio.data.models.profileedit.ProfileField.UNCHANGED_DATA.ordinal()] = 4;
        // Carries the same Status numbering as the first table, SUCCESS 1 through NOT_AUTHORIZED
        // 4, in its own array.
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.IDLE.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.NOT_AUTHORIZED.ordinal()] = 4;
        // Sized by ErrorType.values().length. It lets a switch tell apart the three ErrorType
        // values assigned below, and any ErrorType not listed reads 0.
        $SwitchMap$com$ixnonix$filepicker$models$b = new int[com.ixnonix.filepicker.models.ErrorType.values().length];
        $SwitchMap$com$ixnonix$filepicker$models$b[com.ixnonix.filepicker.models.ErrorType.DATA_ERROR.ordinal()] = 1;
        $SwitchMap$com$ixnonix$filepicker$models$b[com.ixnonix.filepicker.models.ErrorType.FILE_ERROR.ordinal()] = 2;
        $SwitchMap$com$ixnonix$filepicker$models$b[com.ixnonix.filepicker.models.ErrorType.PICK_ERROR.ordinal()] = 3;
    }
}
