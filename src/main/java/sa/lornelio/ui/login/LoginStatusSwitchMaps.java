/*
 * Builds three int tables, one per enum-valued switch, each indexed by a constant's ordinal and
 * holding that constant's case number starting at 1; slots left unset stay 0, which matches no
 * numbered case. The tables are filled once when the class initializes, before any switch can read
 * them.
 */
package sa.lornelio.ui.login;

import sa.lornelio.data.models.LoginFrom;
import sa.lornelio.data.models.Status;

// Ordinal lookup tables used by switch statements over enums.
public final class LoginStatusSwitchMaps {
  public static final int[] $SwitchMap$sa$enjoy$data$models$RequestStatus = new int[Status.values().length];
  public static final int[] $SwitchMap$sa$enjoy$data$models$RequestStatus$;
  public static final int[] $SwitchMap$sa$enjoy$data$models$LoginFrom;

  static {
    // For example, a switch reading this table with Status.NO_NETWORK gets 2 and runs the branch
    // labelled 2, while a status such as SUCCESS reads 0.
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.VALID.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.NO_NETWORK.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.SERVER_ERROR.ordinal()] = 3;
    $SwitchMap$sa$enjoy$data$models$RequestStatus$ = new int[Status.values().length];
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[Status.VALID.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$LoginFrom = new int[LoginFrom.values().length];
    $SwitchMap$sa$enjoy$data$models$LoginFrom[LoginFrom.FROM_SPLASH.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$LoginFrom[LoginFrom.CREATE_PASSWORD.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$LoginFrom[LoginFrom.CHANGE_PASSWORD.ordinal()] = 3;
    $SwitchMap$sa$enjoy$data$models$LoginFrom[LoginFrom.FROM_PROFILE.ordinal()] = 4;
    $SwitchMap$sa$enjoy$data$models$LoginFrom[LoginFrom.TOKEN_EXPIRED.ordinal()] = 5;
  }
}
