/*
 * Describes one onboarding page as plain Int values: title, description, images and two animation
 * values, one of them Arabic. It is Parcelable so it can be passed between components, and Gson
 * reads it through the SerializedName keys.
 */
package sa.lornelio.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class OnBoardItemModel(
    @SerializedName("title") val title: Int,
    @SerializedName("description") val description: Int,
    @SerializedName("mainImage") val mainImage: Int,
    @SerializedName("mbgImage") val mbgImage: Int,

    @SerializedName("mOnBoardLotti") val onBoardLotti: Int,
    @SerializedName("mOnBoardArabicLotti") val onBoardArabicLotti: Int,

    @SerializedName("featureImage") val featureImage: Int? = null,
) : Parcelable
