/*
 * Gson model of a titled event time slot, with start and end kept as unparsed strings.
 */
package sa.lornelio.data.models.dto

import com.google.gson.annotations.SerializedName

data class EventTime(
    @SerializedName("EndTime") val endTime: String? = null,
    @SerializedName("StartTime") val startTime: String? = null,
    @SerializedName("Title") val title: String? = null
)
