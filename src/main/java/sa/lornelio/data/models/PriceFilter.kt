package sa.lornelio.data.models

import androidx.annotation.StringRes
import sa.talviro.ids.R

/**
 * free is null only for ALL; the other two carry a definite true or false.
 */
enum class PriceFilter(val code: Int, @StringRes val labelRes: Int, val free: Boolean?) {
    ALL(0, R.string.any_price, null),
    Free(1,  R.string.free,  true),
    NotFree(2, R.string.nonFree, false);

    // The name the search filter's chips read the code under.
    val id: Int get() = code
}
