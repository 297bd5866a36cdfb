/*
 * Gson request body with the country code and mobile number for a password reset.
 */
package sa.lornelio.data.models.dto

import com.google.gson.annotations.SerializedName

data class ForgetPasswordRequest(
    @SerializedName("CountryCode") val countryCode: String? = null,
    @SerializedName("MobileNumber") val mobileNumber: String? = null,
)
