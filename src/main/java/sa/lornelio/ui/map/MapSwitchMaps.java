/*
 * Fills two tables sized to Status: the first maps seven statuses to cases 1 to 7 by ordinal, the
 * second numbers only SUCCESS as case 1, so a switch using it has one numbered case and every
 * other status reads 0.
 */
package sa.lornelio.ui.map;

import sa.lornelio.data.models.Status;

// Ordinal lookup tables used by switch statements over enums.
public final class MapSwitchMaps {
  public static final int[] $SwitchMap$sa$enjoy$data$models$RequestStatus = new int[Status.values().length];
  public static final int[] $SwitchMap$sa$enjoy$data$models$RequestStatus$;

  static {
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.SUCCESS.ordinal()] = 1;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.IDLE.ordinal()] = 2;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.NO_DATA.ordinal()] = 3;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.SERVER_ERROR.ordinal()] = 4;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.ERROR.ordinal()] = 5;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.NO_NETWORK.ordinal()] = 6;
    $SwitchMap$sa$enjoy$data$models$RequestStatus[Status.NOT_AUTHORIZED.ordinal()] = 7;
    // The second table is a blank final, so it is created here before its one slot is set.
    $SwitchMap$sa$enjoy$data$models$RequestStatus$ = new int[Status.values().length];
    $SwitchMap$sa$enjoy$data$models$RequestStatus$[Status.SUCCESS.ordinal()] = 1;
  }
}
