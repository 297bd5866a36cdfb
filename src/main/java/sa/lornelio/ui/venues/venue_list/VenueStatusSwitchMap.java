/*
 * Maps six Status constants by ordinal to cases 1 through 6 at class load; any other status,
 * SUCCESS for one, keeps 0 and matches no case.
 */
package sa.lornelio.ui.venues.venue_list;

import sa.lornelio.data.models.Status;

// Case indexes used by a switch over DataStatus
public final class VenueStatusSwitchMap {
    public static final int[] STATUS_CASES = new int[Status.values().length];

    static {
        STATUS_CASES[Status.VALID.ordinal()] = 1;
        STATUS_CASES[Status.NOT_AUTHORIZED.ordinal()] = 2;
        STATUS_CASES[Status.NO_NETWORK.ordinal()] = 3;
        STATUS_CASES[Status.SERVER_ERROR.ordinal()] = 4;
        STATUS_CASES[Status.ERROR.ordinal()] = 5;
        STATUS_CASES[Status.IDLE.ordinal()] = 6;
    }
}
