/*
 * Fills four tables by ordinal, three keyed by Status and one by AccountFlow. The first and last
 * Status tables each number only SUCCESS, as 1, while the second numbers seven statuses from 1 to
 * 7 in the order written; constants left out keep 0 and match no numbered case.
 */
package sa.lornelio.ui.mobile_verification;

import sa.lornelio.data.models.Status;
import sa.lornelio.data.models.AccountFlow;

// Ordinal lookup tables used by switch statements over enums.
public final class MobileVerificationSwitchMaps {
  public static final int[] $SwitchMap$sa$enjoy$data$models$RequestStatus = new int[Status.values().length];
  public static final int[] $SwitchMap$sa$enjoy$data$models$RequestStatus$;
  public static final int[] $SwitchMap$sa$enjoy$data$models$VerificationType;
  public static final int[] $SwitchMap$sa$enjoy$data$models$RequestStatus$$;

  static {
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.SUCCESS.ordinal()] = 1;
    // In this table ERROR_LOCAL_VALIDATION reads 2, so a switch using it with that status runs the
    // branch labelled 2.
    $SwitchMap$sa$enjoy$data$models$RequestStatus$ = new int[Status.values().length];
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[Status.SUCCESS.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[Status.NOT_AUTHORIZED.ordinal()] = 3;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[Status.NO_DATA.ordinal()] = 4;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[Status.ERROR.ordinal()] = 5;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[Status.NO_NETWORK.ordinal()] = 6;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[Status.SERVER_ERROR.ordinal()] = 7;
    // Only FORGET_PASSWORD gets case 1, so a switch over this table treats REGISTER and LOGIN
    // alike, as unmatched.
    $SwitchMap$sa$enjoy$data$models$VerificationType = new int[AccountFlow.values().length];
    $SwitchMap$sa$enjoy$data$models$VerificationType[AccountFlow.FORGET_PASSWORD.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$$ = new int[Status.values().length];
    $SwitchMap$sa$enjoy$data$models$RequestStatus$$[Status.SUCCESS.ordinal()] = 1;
  }
}
