/*
 * Gson model of an image or video link.
 */
package sa.lornelio.data.models.dto

import com.google.gson.annotations.SerializedName

data class MediaUrl(
        @SerializedName("Url") val url: String? = null,
        @SerializedName("IsVideo") val isVideo: Boolean? = null
) {
    /**
     * Returns the bare URL, or empty text when url is null.
     */
    override fun toString(): String {
        return url ?: ""
    }
}
