/*
 * Holds a partner record from JSON; only id, image and name carry Expose and a key.
 */
package sa.lornelio.data.models.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * isEmptyItem has no JSON key annotation, is mutable and starts false.
 */
data class Partner(
    @Expose
    @SerializedName("Id") val id: Int? = null,

    @Expose
    @SerializedName("Image") val image: String? = null,

    @Expose
    @SerializedName("Name") val name: String? = null,

    var isEmptyItem: Boolean = false
)
