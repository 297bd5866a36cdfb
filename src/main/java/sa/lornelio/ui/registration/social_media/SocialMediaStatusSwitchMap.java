/*
 * Maps VALID, NO_NETWORK and SERVER_ERROR to 1, 2 and 3 by Status ordinal, and every other
 * constant reads 0.
 */
package sa.lornelio.ui.registration.social_media;

import sa.lornelio.data.models.Status;

// Ordinal lookup table used by a switch over Status.
public final class SocialMediaStatusSwitchMap {
    /**
     * Is sized by the Status constant count, so every ordinal indexes in range; IDLE, which is not
     * set here, reads 0.
     */
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];

    static {
        $SwitchMap$sa$enjoy$data$models$Status[Status.VALID.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status[Status.NO_NETWORK.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status[Status.SERVER_ERROR.ordinal()] = 3;
    }
}
