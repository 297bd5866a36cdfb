package sa.lornelio.data.models

import androidx.annotation.StringRes
import sa.talviro.ids.R

/**
 * code runs from 0 to 3; ALL shares the all_word label with AccessFilter.ALL.
 */
enum class Audience(val code: Int, @StringRes val labelRes: Int) {
    ALL(0, R.string.all_word),
    MALE(1,  R.string.audience_male),
    FEMALE(2, R.string.audience_female),
    FAMILY(3, R.string.audience_family);

    // The name the search filter's chips read the code under.
    val id: Int get() = code
}
