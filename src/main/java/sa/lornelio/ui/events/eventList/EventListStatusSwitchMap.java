/*
 * Maps Status ordinals to case numbers from 1 to 5 for one switch, with VALID at 1 and ERROR at 5.
 */
package sa.lornelio.ui.events.eventList;

import sa.lornelio.data.models.Status;

/** Ordinal lookup table used by switch statements over {@link Status}. */
public final class EventListStatusSwitchMap {
    /**
     * Sized by Status.values().length so every ordinal is a valid index; constants not set below
     * stay 0 and reach the default branch.
     */
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];

    static {
        $SwitchMap$sa$enjoy$data$models$Status[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NOT_AUTHORIZED.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status[Status.ERROR.ordinal()] = 5;
    }
}
