/*
 * Fills three tables, two keyed by Status and one by AccountFlow, each indexed by ordinal and
 * holding the case number to run. The second Status table repeats the first three entries of the
 * first but leaves NOT_AUTHORIZED at 0, so that status reaches case 4 through the first table and
 * no numbered case through the second.
 */
package sa.lornelio.ui.mobile_verification;

import sa.lornelio.data.models.Status;
import sa.lornelio.data.models.AccountFlow;

// Ordinal lookup tables used by switch statements over enums.
public final class MobileVerificationStatusSwitchMaps {
  public static final int[] $SwitchMap$sa$enjoy$data$models$RequestStatus = new int[Status.values().length];
  public static final int[] $SwitchMap$sa$enjoy$data$models$VerificationType;
  public static final int[] $SwitchMap$sa$enjoy$data$models$RequestStatus$;

  static {
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.VALID.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.NO_NETWORK.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.SERVER_ERROR.ordinal()] = 3;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.NOT_AUTHORIZED.ordinal()] = 4;
    // Only REGISTER and LOGIN are numbered; FORGET_PASSWORD reads 0 here.
    $SwitchMap$sa$enjoy$data$models$VerificationType = new int[AccountFlow.values().length];
    $SwitchMap$sa$enjoy$data$models$VerificationType[AccountFlow.REGISTER.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$VerificationType[AccountFlow.LOGIN.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$ = new int[Status.values().length];
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[Status.VALID.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[Status.NO_NETWORK.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[Status.SERVER_ERROR.ordinal()] = 3;
  }
}
