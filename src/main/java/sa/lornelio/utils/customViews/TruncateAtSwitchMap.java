/*
 * Gives each TextUtils.TruncateAt constant's ordinal a case number: END 1, START 2, MIDDLE 3,
 * MARQUEE 4, filled at class load.
 */
package sa.lornelio.utils.customViews;

import android.text.TextUtils;

// Case indexes used by a switch over TextUtils.TruncateAt
public final class TruncateAtSwitchMap {
    /**
     * Sized from the enum's values, so a constant not listed reads 0 and matches no case.
     */
    public static final int[] $SwitchMap$android$text$TextUtils$TruncateAt = new int[TextUtils.TruncateAt.values().length];

    static {
        $SwitchMap$android$text$TextUtils$TruncateAt[TextUtils.TruncateAt.END.ordinal()] = 1;
        $SwitchMap$android$text$TextUtils$TruncateAt[TextUtils.TruncateAt.START.ordinal()] = 2;
        $SwitchMap$android$text$TextUtils$TruncateAt[TextUtils.TruncateAt.MIDDLE.ordinal()] = 3;
        $SwitchMap$android$text$TextUtils$TruncateAt[TextUtils.TruncateAt.MARQUEE.ordinal()] = 4;
    }
}
