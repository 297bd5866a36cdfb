/*
 * Date range choices, each with a numeric code and a label string; id and resId just return code
 * and labelRes.
 */
package sa.lornelio.data.models

import androidx.annotation.StringRes
import sa.talviro.ids.R

enum class DateFilter(val code: Int, @StringRes val labelRes: Int) {
    ALL(0, R.string.upcoming),
    THIS_DAY(1, R.string.this_day),
    THIS_WEEK(2, R.string.this_week),
    THIS_MONTH(3, R.string.this_month),
    /**
     * Codes are not contiguous, since this one is 5, so code cannot serve as an ordinal index.
     */
    CUSTOM_DATE(5, R.string.select_data);

    // The names the search screen's date lookups read.
    val id: Int get() = code
    val resId: Int get() = labelRes
}
