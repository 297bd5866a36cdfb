/*
 * Tables from Status ordinals to small case numbers for switch statements, filled once when the
 * class loads. Keying by ordinal keeps lookups correct whatever order the enum declares its
 * constants in; any status not listed in a table reads 0, which matches no case.
 */
package sa.lornelio.ui.venues.venue_list;

import sa.lornelio.data.models.Status;

// Case indexes used by switches over DataStatus
public final class VenueListStatusSwitchMap {
    /**
     * Sized from Status.values(), so every constant's ordinal is a valid index.
     */
    public static final int[] STATUS_CASES = new int[Status.values().length];
    public static final int[] SUCCESS_CASES;
    public static final int[] OTHER_SUCCESS_CASES;
    public static final int[] OFFLINE_STATUS_CASES;

    static {
        STATUS_CASES[Status.SUCCESS.ordinal()] = 1;
        STATUS_CASES[Status.NO_DATA.ordinal()] = 2;
        STATUS_CASES[Status.SERVER_ERROR.ordinal()] = 3;
        STATUS_CASES[Status.ERROR.ordinal()] = 4;
        STATUS_CASES[Status.NO_NETWORK.ordinal()] = 5;
        STATUS_CASES[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 6;
        STATUS_CASES[Status.NOT_AUTHORIZED.ordinal()] = 7;
        // SUCCESS_CASES and OTHER_SUCCESS_CASES mark only SUCCESS as 1; every other status gives
        // 0.
        SUCCESS_CASES = new int[Status.values().length];
        SUCCESS_CASES[Status.SUCCESS.ordinal()] = 1;
        OTHER_SUCCESS_CASES = new int[Status.values().length];
        OTHER_SUCCESS_CASES[Status.SUCCESS.ordinal()] = 1;
        // Unlike STATUS_CASES, this table includes OFFLINE_DATA and leaves out
        // ERROR_LOCAL_VALIDATION, so the numbers shift: NO_DATA is 3 here but 2 in STATUS_CASES.
        OFFLINE_STATUS_CASES = new int[Status.values().length];
        OFFLINE_STATUS_CASES[Status.SUCCESS.ordinal()] = 1;
        OFFLINE_STATUS_CASES[Status.OFFLINE_DATA.ordinal()] = 2;
        OFFLINE_STATUS_CASES[Status.NO_DATA.ordinal()] = 3;
        OFFLINE_STATUS_CASES[Status.SERVER_ERROR.ordinal()] = 4;
        OFFLINE_STATUS_CASES[Status.ERROR.ordinal()] = 5;
        OFFLINE_STATUS_CASES[Status.NO_NETWORK.ordinal()] = 6;
        OFFLINE_STATUS_CASES[Status.NOT_AUTHORIZED.ordinal()] = 7;
    }
}
