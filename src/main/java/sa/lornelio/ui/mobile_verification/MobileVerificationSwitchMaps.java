package sa.lornelio.ui.mobile_verification;

import sa.lornelio.data.models.RequestStatus;
import sa.lornelio.data.models.VerificationType;

// Ordinal lookup tables used by switch statements over enums.
public final class MobileVerificationSwitchMaps {
  /**
   * Three RequestStatus tables, each for its own switch; this one and the $$ one handle only
   * SUCCESS.
   */
  public static final int[] $SwitchMap$sa$enjoy$data$models$RequestStatus = new int[RequestStatus.values().length];
  public static final int[] $SwitchMap$sa$enjoy$data$models$RequestStatus$;
  public static final int[] $SwitchMap$sa$enjoy$data$models$VerificationType;
  public static final int[] $SwitchMap$sa$enjoy$data$models$RequestStatus$$;

  static {
    $SwitchMap$sa$enjoy$data$models$RequestStatus[RequestStatus.SUCCESS.ordinal()] = 1;
    // Seven cases; statuses not listed, such as VALID or IDLE, read 0.
    $SwitchMap$sa$enjoy$data$models$RequestStatus$ = new int[RequestStatus.values().length];
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[RequestStatus.SUCCESS.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[RequestStatus.ERROR_LOCAL_VALIDATION.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[RequestStatus.NOT_AUTHORIZED.ordinal()] = 3;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[RequestStatus.NO_DATA.ordinal()] = 4;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[RequestStatus.ERROR.ordinal()] = 5;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[RequestStatus.NO_NETWORK.ordinal()] = 6;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[RequestStatus.SERVER_ERROR.ordinal()] = 7;
    // Only FORGET_PASSWORD has a case; REGISTER and LOGIN read 0 and take the default branch.
    $SwitchMap$sa$enjoy$data$models$VerificationType = new int[VerificationType.values().length];
    $SwitchMap$sa$enjoy$data$models$VerificationType[VerificationType.FORGET_PASSWORD.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$$ = new int[RequestStatus.values().length];
    $SwitchMap$sa$enjoy$data$models$RequestStatus$$[RequestStatus.SUCCESS.ordinal()] = 1;
  }
}
