package sa.lornelio.ui.mobile_verification.success_bottom_sheet;

import sa.lornelio.data.models.SuccessDestination;
import sa.lornelio.data.models.VerificationType;

// Ordinal lookup tables used by switch statements over enums.
public final class SuccessSheetSwitchMaps {
  /**
   * REGISTER, LOGIN and FORGET_PASSWORD are cases 1 to 3; any other constant reads 0 and reaches
   * the default branch.
   */
  public static final int[] $SwitchMap$sa$enjoy$data$models$VerificationType = new int[VerificationType.values().length];
  public static final int[] $SwitchMap$sa$enjoy$data$models$SuccessDestination;

  static {
    $SwitchMap$sa$enjoy$data$models$VerificationType[VerificationType.REGISTER.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$VerificationType[VerificationType.LOGIN.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$VerificationType[VerificationType.FORGET_PASSWORD.ordinal()] = 3;
    // Four destinations; numbering restarts at 1 because this table serves a different switch.
    $SwitchMap$sa$enjoy$data$models$SuccessDestination = new int[SuccessDestination.values().length];
    $SwitchMap$sa$enjoy$data$models$SuccessDestination[SuccessDestination.Home.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$SuccessDestination[SuccessDestination.Login.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$SuccessDestination[SuccessDestination.Set_City.ordinal()] = 3;
    $SwitchMap$sa$enjoy$data$models$SuccessDestination[SuccessDestination.Set_Interests.ordinal()] = 4;
  }
}
