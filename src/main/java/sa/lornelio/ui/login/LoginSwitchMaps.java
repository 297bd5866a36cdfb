/*
 * Holds five ordinal-to-case tables for switches over LoginFrom, Status, NavigationTarget,
 * NavTarget and CredentialType. Each table is sized to its enum's values().length, so every
 * constant has a slot even when it is not listed, and listed constants get consecutive numbers
 * from 1 in the order they are written. All tables are filled in one static initializer when the
 * class first loads.
 */
package sa.lornelio.ui.login;

import sa.lornelio.data.models.CredentialType;
import sa.lornelio.data.models.LoginFrom;
import sa.lornelio.data.models.NavTarget;
import sa.lornelio.data.models.NavigationTarget;
import sa.lornelio.data.models.Status;

// Ordinal lookup tables used by switch statements over enums.
public final class LoginSwitchMaps {
  /**
   * Created in its own initializer, which runs before the static block below; the other four
   * tables are blank finals and are created in that block just before their slots are written.
   */
  public static final int[] $SwitchMap$sa$enjoy$data$models$LoginFrom = new int[LoginFrom.values().length];
  public static final int[] $SwitchMap$sa$enjoy$data$models$RequestStatus;
  public static final int[] $SwitchMap$sa$enjoy$data$models$NextScreen;
  public static final int[] $SwitchMap$sa$enjoy$data$models$NavigationEvent;
  public static final int[] $SwitchMap$sa$enjoy$data$models$InputField;

  static {
    // FROM_SPLASH and CREATE_PASSWORD are not listed here, so their slots stay 0 and a switch
    // using this table matches none of its numbered cases for them.
    $SwitchMap$sa$enjoy$data$models$LoginFrom[LoginFrom.FROM_PROFILE.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$LoginFrom[LoginFrom.CHANGE_PASSWORD.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$LoginFrom[LoginFrom.LOGOUT.ordinal()] = 3;
    $SwitchMap$sa$enjoy$data$models$LoginFrom[LoginFrom.TOKEN_EXPIRED.ordinal()] = 4;
    $SwitchMap$sa$enjoy$data$models$RequestStatus = new int[Status.values().length];
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.SUCCESS.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$NextScreen = new int[NavigationTarget.values().length];
    $SwitchMap$sa$enjoy$data$models$NextScreen[NavigationTarget.HOME.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$NextScreen[NavigationTarget.SET_CITY.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$NextScreen[NavigationTarget.SET_INTERESTS.ordinal()] = 3;
    $SwitchMap$sa$enjoy$data$models$NextScreen[NavigationTarget.BACK.ordinal()] = 4;
    $SwitchMap$sa$enjoy$data$models$NavigationEvent = new int[NavTarget.values().length];
    $SwitchMap$sa$enjoy$data$models$NavigationEvent[NavTarget.NavigateUp.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$NavigationEvent[NavTarget.City.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$NavigationEvent[NavTarget.Interests.ordinal()] = 3;
    $SwitchMap$sa$enjoy$data$models$NavigationEvent[NavTarget.Home_from_profile.ordinal()] = 4;
    $SwitchMap$sa$enjoy$data$models$NavigationEvent[NavTarget.Home.ordinal()] = 5;
    $SwitchMap$sa$enjoy$data$models$NavigationEvent[NavTarget.Close.ordinal()] = 6;
    $SwitchMap$sa$enjoy$data$models$InputField = new int[CredentialType.values().length];
    $SwitchMap$sa$enjoy$data$models$InputField[CredentialType.PASSWORD.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$InputField[CredentialType.MOBILE_NUMBER.ordinal()] = 2;
  }
}
