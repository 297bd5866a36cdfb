package sa.lornelio.data.models

import androidx.annotation.StringRes
import sa.talviro.ids.R

/**
 * allowed is null only for ALL; the other two carry a definite true or false.
 */
enum class AccessFilter(val code: Int, @StringRes val labelRes: Int, val allowed: Boolean?) {
    ALL(0, R.string.all_word, null),
    Allowed(1,  R.string.allowed,  true),
    NotAllowed(2, R.string.not_allowed, false);

    // The name the search filter's chips read the code under.
    val id: Int get() = code
}
