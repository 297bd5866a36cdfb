/*
 * Fills two tables: one numbering the AccountFlow constants REGISTER, LOGIN and FORGET_PASSWORD as
 * cases 1 to 3, and one numbering four OnboardingStep constants as cases 1 to 4. Each is indexed
 * by ordinal and sized to its enum, so a constant not listed reads 0.
 */
package sa.lornelio.ui.mobile_verification.success_bottom_sheet;

import sa.lornelio.data.models.OnboardingStep;
import sa.lornelio.data.models.AccountFlow;

// Ordinal lookup tables used by switch statements over enums.
public final class SuccessSheetSwitchMaps {
  public static final int[] $SwitchMap$sa$enjoy$data$models$VerificationType = new int[AccountFlow.values().length];
  public static final int[] $SwitchMap$sa$enjoy$data$models$SuccessDestination;

  static {
    $SwitchMap$sa$enjoy$data$models$VerificationType[AccountFlow.REGISTER.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$VerificationType[AccountFlow.LOGIN.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$VerificationType[AccountFlow.FORGET_PASSWORD.ordinal()] = 3;
    // For example, OnboardingStep.Set_City reads 3 from this table, so a switch using it runs the
    // branch labelled 3.
    $SwitchMap$sa$enjoy$data$models$SuccessDestination = new int[OnboardingStep.values().length];
    $SwitchMap$sa$enjoy$data$models$SuccessDestination[OnboardingStep.Home.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$SuccessDestination[OnboardingStep.Login.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$SuccessDestination[OnboardingStep.Set_City.ordinal()] = 3;
    $SwitchMap$sa$enjoy$data$models$SuccessDestination[OnboardingStep.Set_Interests.ordinal()] = 4;
  }
}
