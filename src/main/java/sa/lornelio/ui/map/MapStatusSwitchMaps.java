package sa.lornelio.ui.map;

import sa.lornelio.data.models.RequestStatus;

// Ordinal lookup table used by switch statements over enums.
public final class MapStatusSwitchMaps {
  /**
   * SUCCESS is absent here, so a SUCCESS status reads 0 and takes the default branch of this
   * switch.
   */
  public static final int[] $SwitchMap$sa$enjoy$data$models$RequestStatus = new int[RequestStatus.values().length];

  static {
    $SwitchMap$sa$enjoy$data$models$RequestStatus[RequestStatus.VALID.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[RequestStatus.NOT_AUTHORIZED.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[RequestStatus.NO_NETWORK.ordinal()] = 3;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[RequestStatus.IDLE.ordinal()] = 4;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[RequestStatus.SERVER_ERROR.ordinal()] = 5;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[RequestStatus.ERROR.ordinal()] = 6;
  }
}
