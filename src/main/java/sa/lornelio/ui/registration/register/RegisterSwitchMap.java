/*
 * Holds four ordinal tables: one over ProfileEditField that numbers seven fields from 1 to 7, two
 * Status tables that each map SUCCESS to 1 and ERROR_LOCAL_VALIDATION to 2, and one over
 * NavigationTarget that maps HOME, SET_CITY and SET_INTERESTS to 1, 2 and 3. All four are built in
 * the static initializer on first load, and any unlisted constant reads 0.
 */
package sa.lornelio.ui.registration.register;

import sa.lornelio.data.models.NavigationTarget;
import sa.lornelio.data.models.Status;
import sa.lornelio.data.models.profileedit.ProfileEditField;

// Ordinal lookup tables used by switches over RegistrationField, Status and NextScreen.
public final class RegisterSwitchMap {
    /**
     * Indexed by ProfileEditField ordinals; DATE_OF_BIRTH reads 7 and PROFILE_PIC, which is not
     * set here, reads 0.
     */
    public static final int[] $SwitchMap$sa$enjoy$data$models$form$RegistrationField = new int[ProfileEditField.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$NextScreen;

    static {
        $SwitchMap$sa$enjoy$data$models$form$RegistrationField[ProfileEditField.FULL_NAME.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$form$RegistrationField[ProfileEditField.EMAIL.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$form$RegistrationField[ProfileEditField.PASSWORD.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$form$RegistrationField[ProfileEditField.CONFIRM_PASSWORD.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$form$RegistrationField[ProfileEditField.MOBILE_NUMBER.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$form$RegistrationField[ProfileEditField.TERMS_CONDITION.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$form$RegistrationField[ProfileEditField.DATE_OF_BIRTH.ordinal()] = 7;
        // Assigned in the static block because the field is final with no initializer.
        $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 2;
        // Has the same two entries as the table above but is a separate array, so each switch
        // reads its own copy.
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 2;
        // Sized by NavigationTarget.values().length; for example, SET_CITY reads 2 and any other
        // target reads 0.
        $SwitchMap$sa$enjoy$data$models$NextScreen = new int[NavigationTarget.values().length];
        $SwitchMap$sa$enjoy$data$models$NextScreen[NavigationTarget.HOME.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$NextScreen[NavigationTarget.SET_CITY.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$NextScreen[NavigationTarget.SET_INTERESTS.ordinal()] = 3;
    }
}
