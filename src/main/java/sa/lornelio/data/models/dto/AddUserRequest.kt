/*
 * Gson request body that carries a user's id, city, device token and type, interests and OS
 * version, each under the JSON key in its SerializedName annotation. The OS version defaults to
 * the running device's SDK level as text, so callers may leave it out. equals, hashCode and
 * toString cover all six properties.
 */
package sa.lornelio.data.models.dto

import android.os.Build
import com.google.gson.annotations.SerializedName

class AddUserRequest(
        @SerializedName("Id")
        val userId: String? = null,
        @SerializedName("CityId")
        val cityId: String? = null,
        @SerializedName("DeviceToken")
        val deviceToken: String? = null,
        @SerializedName("DeviceType")
        val deviceType: Int? = null,
        @SerializedName("Interests")
        val interests: Set<String>? = null,
        @SerializedName("OSVersion")
        val oSVersion: String = Build.VERSION.SDK_INT.toString()
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddUserRequest) return false
        // interests is compared with Set equality, so the same tags in any order match.
        return (userId == other.userId) &&
                (cityId == other.cityId) &&
                (deviceToken == other.deviceToken) &&
                (deviceType == other.deviceType) &&
                (interests == other.interests) &&
                (oSVersion == other.oSVersion)
    }

    override fun hashCode(): Int {
        // A null property adds 0 and each step multiplies by 31 before adding the next hash; with
        // only cityId set the result is cityId's hash times 31 to the fifth power, plus
        // oSVersion's hash.
        var result = userId?.hashCode() ?: 0
        result = 31 * result + (cityId?.hashCode() ?: 0)
        result = 31 * result + (deviceToken?.hashCode() ?: 0)
        result = 31 * result + (deviceType?.hashCode() ?: 0)
        result = 31 * result + (interests?.hashCode() ?: 0)
        result = 31 * result + oSVersion.hashCode()
        return result
    }

    override fun toString(): String {
        return "AddUserRequest(userId=$userId, cityId=$cityId, deviceToken=$deviceToken, deviceType=$deviceType, interests=$interests, oSVersion=$oSVersion)"
    }
}
