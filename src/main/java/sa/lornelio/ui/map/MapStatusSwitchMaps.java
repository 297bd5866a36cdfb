/*
 * Fills one table, sized to Status, that maps six listed statuses to case numbers 1 to 6 by
 * ordinal; any other status, such as SUCCESS, keeps slot value 0 and matches no numbered case.
 */
package sa.lornelio.ui.map;

import sa.lornelio.data.models.Status;

// Ordinal lookup table used by switch statements over enums.
public final class MapStatusSwitchMaps {
  public static final int[] $SwitchMap$sa$enjoy$data$models$RequestStatus = new int[Status.values().length];

  static {
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.VALID.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.NOT_AUTHORIZED.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.NO_NETWORK.ordinal()] = 3;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.IDLE.ordinal()] = 4;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.SERVER_ERROR.ordinal()] = 5;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.ERROR.ordinal()] = 6;
  }
}
