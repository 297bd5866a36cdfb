/*
 * Builds lookup tables once, at class initialisation, that map ordinals of Status, VenueAction and
 * EventDetailsFavoritesType to case numbers counted from 1. A switch looks up its value's ordinal
 * in one of these arrays and branches on the number it finds; a constant left unset reads 0 and so
 * reaches the default branch. Each array is created with its enum's values() length before its
 * entries are written, so every ordinal is a valid index.
 */
package sa.lornelio.ui.events.eventDetails;

import sa.lornelio.data.models.Status;

/** Ordinal lookup tables used by switch statements over model enums. */
public final class EventDetailsSwitchMaps {
    /**
     * Created in its field initialiser, which runs before the static block, so the block's first
     * write already has an array to fill.
     */
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$$$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$venues$VenueAction;
    public static final int[] $SwitchMap$sa$enjoy$data$models$EventDetailsItemType;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$$$$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$$$$$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$$$$$$$;
    public static final int[] $SwitchMap$sa$enjoy$data$models$Status$$$$$$$$$$;

    static {
        // This table and the next five set only SUCCESS, so a switch using one of them tells
        // SUCCESS apart from every other Status.
        $SwitchMap$sa$enjoy$data$models$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$$$[Status.SUCCESS.ordinal()] = 1;
        // Seven-way table: for example NO_DATA yields 3 and NOT_AUTHORIZED yields 7, while
        // ERROR_LOCAL_VALIDATION, left unset, yields 0.
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$[Status.OFFLINE_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$[Status.NO_DATA.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$[Status.SERVER_ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$[Status.ERROR.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$[Status.NO_NETWORK.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$[Status.NOT_AUTHORIZED.ordinal()] = 7;
        // Only Add_To_Favorites maps to 1 and Rate to 2; any other VenueAction constant reads 0
        // and reaches the default branch.
        $SwitchMap$sa$enjoy$data$models$venues$VenueAction = new int[sa.lornelio.data.models.venues.VenueAction.values().length];
        $SwitchMap$sa$enjoy$data$models$venues$VenueAction[sa.lornelio.data.models.venues.VenueAction.Add_To_Favorites.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$venues$VenueAction[sa.lornelio.data.models.venues.VenueAction.Rate.ordinal()] = 2;
        // The array is sized and indexed by EventDetailsFavoritesType ordinals, with DETAILS at 1
        // and RELATED_EVENT_ITEM at 2.
        $SwitchMap$sa$enjoy$data$models$EventDetailsItemType = new int[sa.lornelio.data.models.EventDetailsFavoritesType.values().length];
        $SwitchMap$sa$enjoy$data$models$EventDetailsItemType[sa.lornelio.data.models.EventDetailsFavoritesType.DETAILS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$EventDetailsItemType[sa.lornelio.data.models.EventDetailsFavoritesType.RELATED_EVENT_ITEM.ordinal()] = 2;
        // This table and the next hold the same seven entries; unlike the seven-way table above,
        // they include ERROR_LOCAL_VALIDATION at 6 and leave OFFLINE_DATA at 0.
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$[Status.NO_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$[Status.ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$[Status.NO_NETWORK.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$[Status.NOT_AUTHORIZED.ordinal()] = 7;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$$[Status.NO_DATA.ordinal()] = 2;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$$[Status.SERVER_ERROR.ordinal()] = 3;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$$[Status.ERROR.ordinal()] = 4;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$$[Status.NO_NETWORK.ordinal()] = 5;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$$[Status.ERROR_LOCAL_VALIDATION.ordinal()] = 6;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$$[Status.NOT_AUTHORIZED.ordinal()] = 7;
        // The last two tables again map only SUCCESS, to 1.
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$$$$ = new int[Status.values().length];
        $SwitchMap$sa$enjoy$data$models$Status$$$$$$$$$$[Status.SUCCESS.ordinal()] = 1;
    }
}
