/*
 * Carries a country code and mobile number for a number change, which Gson writes as CountryCode
 * and MobileNumber.
 */
package sa.lornelio.data.models.change_mobile_number

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class ChangeMobileNumberRequest(
    @SerializedName("CountryCode") var countryCode: String? = null,
    @SerializedName("MobileNumber") var mobileNumber: String? = null
) : Parcelable
