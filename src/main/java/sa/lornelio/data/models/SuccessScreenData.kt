/*
 * Carries success-screen data between Android components using hand-written Parcelable code.
 * writeToParcel and createFromParcel must handle fields in exactly the same order. Enums travel by
 * name, and each nullable nested value is preceded by an int flag, 1 when present and 0 when
 * absent.
 */
package sa.lornelio.data.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SuccessScreenData(
    var starterScreen: AccountFlow,
    var countryCode: String,
    var mobileNumber: String,
    var smsCode: String?,
    var message: String?,
    var mobileVerificationAutoLoginDestination: OnboardingStep? = null,
    var token: String? = null,
    var userCredentials: UserCredentials? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(starterScreen.name)
        parcel.writeString(countryCode)
        parcel.writeString(mobileNumber)
        parcel.writeString(smsCode)
        parcel.writeString(message)
        // Without the flag, the reader could not tell whether the next string is a destination
        // name or the token.
        mobileVerificationAutoLoginDestination?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeString(token)
        userCredentials?.let {
            parcel.writeInt(1)
            // Credentials are written inline after their flag and read back at the same position
            // by UserCredentials.createFromParcel.
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SuccessScreenData> {
            override fun createFromParcel(parcel: Parcel): SuccessScreenData {
                // valueOf throws if a stored enum name matches no constant, and the !! reads throw
                // if those strings were written as null.
                return SuccessScreenData(
                    AccountFlow.valueOf(parcel.readString()!!), parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readString(),
                    if (parcel.readInt() != 0) OnboardingStep.valueOf(parcel.readString()!!) else null,
                    parcel.readString(), if (parcel.readInt() != 0) UserCredentials.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<SuccessScreenData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
