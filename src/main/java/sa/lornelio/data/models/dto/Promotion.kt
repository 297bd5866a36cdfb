/*
 * Holds a promotion read from JSON, with its dates kept as server-format strings, and builds a
 * localized date line from a string resource.
 */
package sa.lornelio.data.models.dto

import android.content.Context
import app.util.DateUtils
import com.google.gson.annotations.SerializedName
import sa.talviro.ids.R
import java.util.Locale

data class Promotion(
    @SerializedName("Description") val description: String? = null,
    @SerializedName("From") val from: String? = null,
    @SerializedName("Id") val id: Int? = null,
    @SerializedName("Logo") val logo: String? = null,
    @SerializedName("Title") val title: String? = null,
    @SerializedName("To") val to: String? = null
) {

    /**
     * Uses the from argument, not the property; a null from is turned into an empty string before
     * DateUtils converts it with the given pattern and locale.
     */
    fun formatStartEndDate(from: String?, pattern: String, local: Locale, context: Context): String {
        val dateFormat = context.getString(R.string.startEndDateFormat)
        // The first format argument is an empty string and the second is the converted date.
        return String.format(
            dateFormat,
            "",
            DateUtils.convertServerToLocal(from.orEmpty(), localFormat = pattern, locale = local)
        )
    }
}
