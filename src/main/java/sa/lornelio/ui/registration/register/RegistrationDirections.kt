/*
 * Builds the navigation actions that leave the registration screens, each as an immutable
 * NavDirections value that pairs a fixed action ID from R with a Bundle of its arguments. Callers
 * reach the private action classes only through the companion's factory functions, which return
 * them typed as NavDirections. Each getArguments call builds a new Bundle and picks putParcelable
 * or putSerializable by testing the argument's declared class at runtime. Because the actions are
 * data classes, two actions holding equal arguments compare equal.
 */
package sa.lornelio.ui.registration.register

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixnonix.countrycodes.CountryCode
import java.io.Serializable
import sa.lornelio.data.models.navigation_component_dto.MobileVerificationArguments
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.lornelio.data.models.registration.SocialMediaRegistrationRequest
import sa.talviro.ids.R

/**
 * The private constructor leaves the companion's functions as the only entry point, and nothing
 * here creates an instance of the outer class.
 */
class RegistrationDirections private constructor() {
    private data class ActionRegistrationToSelectCity(

        private val selectCityArguments: SelectCityArguments? = null
    ) :
        NavDirections {
        override fun getActionId(): Int {
            return R.id.action_registration_to_SelectCity
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The test is on the SelectCityArguments class, not on the value held, so a null
            // argument is still stored under the key as a null entry. Parcelable is checked first,
            // so a type that implements both interfaces is stored as Parcelable.
            if (Parcelable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
                result.putParcelable("selectCityArguments", this.selectCityArguments as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
                result.putSerializable("selectCityArguments", this.selectCityArguments as Serializable?)
            }
            return result
        }
    }

    /**
     * Built the same way as the city action, with its argument under the key
     * setInterestsArguments.
     */
    private data class ActionRegistrationToSelectInterests(

        private val setInterestsArguments: SetInterestsArguments? = null
    ) :
        NavDirections {
        override fun getActionId(): Int {
            return R.id.action_registration_to_SelectInterests
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(SetInterestsArguments::class.java)) {
                result.putParcelable("setInterestsArguments", this.setInterestsArguments as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SetInterestsArguments::class.java)) {
                result.putSerializable("setInterestsArguments", this.setInterestsArguments as Serializable?)
            }
            return result
        }
    }

    /**
     * Carries a required graph ID and an optional country code, each keyed by its property name.
     */
    private data class ActionPhoneNumberRegistrationToCountryCode(
        private val navGraphId: Int, private val currentSelectedPhoneCode: CountryCode?,
    ) :
        NavDirections {
        override fun getActionId(): Int {
            return R.id.action_phoneNumberRegistration_to_CountryCode
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The int is written unconditionally, so navGraphId is in the Bundle even if
            // CountryCode matches neither interface. For example, (42, null) yields navGraphId=42
            // plus currentSelectedPhoneCode=null when CountryCode is Parcelable.
            result.putInt("navGraphId", this.navGraphId)
            if (Parcelable::class.java.isAssignableFrom(CountryCode::class.java)) {
                result.putParcelable("currentSelectedPhoneCode", this.currentSelectedPhoneCode as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(CountryCode::class.java)) {
                result.putSerializable("currentSelectedPhoneCode",
                    this.currentSelectedPhoneCode as Serializable?)
            }
            return result
        }
    }

    private data class ActionRegistrationToSocialRegister(

        private val socialMediaRegistrationRequest: SocialMediaRegistrationRequest? = null
    ) :
        NavDirections {
        override fun getActionId(): Int {
            return R.id.action_registration_to_Social_Register
        }

        /**
         * Built like the other single-argument actions; the request, possibly null, goes under
         * socialMediaRegistrationRequest.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(SocialMediaRegistrationRequest::class.java)) {
                result.putParcelable("socialMediaRegistrationRequest",
                    this.socialMediaRegistrationRequest as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SocialMediaRegistrationRequest::class.java)) {
                result.putSerializable("socialMediaRegistrationRequest",
                    this.socialMediaRegistrationRequest as Serializable?)
            }
            return result
        }
    }

    private data class ActionPhoneNumberRegistrationToMobileVerification(
        private val mobileVerificationArguments: MobileVerificationArguments?,

        ) :
        NavDirections {
        override fun getActionId(): Int {
            return R.id.action_phoneNumberRegistration_to_MobileVerification
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(MobileVerificationArguments::class.java)) {
                result.putParcelable("mobileVerificationArguments",
                    this.mobileVerificationArguments as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(MobileVerificationArguments::class.java)) {
                result.putSerializable("mobileVerificationArguments",
                    this.mobileVerificationArguments as Serializable?)
            } else {
                throw UnsupportedOperationException(MobileVerificationArguments::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    /**
     * Each factory only wraps its nullable arguments in the matching private action, and any null
     * is passed straight through to the Bundle.
     */
    companion object {
        fun actionRegistrationToSelectCity(selectCityArguments: SelectCityArguments?): NavDirections =
            ActionRegistrationToSelectCity(selectCityArguments)

        fun actionRegistrationToSelectInterests(setInterestsArguments: SetInterestsArguments?): NavDirections =
            ActionRegistrationToSelectInterests(setInterestsArguments)

        fun actionPhoneNumberRegistrationToCountryCode(
            navGraphId: Int,

            currentSelectedPhoneCode: CountryCode?,
        ): NavDirections {
            return ActionPhoneNumberRegistrationToCountryCode(navGraphId, currentSelectedPhoneCode)
        }

        fun actionRegistrationToSocialRegister(socialMediaRegistrationRequest: SocialMediaRegistrationRequest?): NavDirections {
            return ActionRegistrationToSocialRegister(socialMediaRegistrationRequest)
        }

        fun actionPhoneNumberRegistrationToMobileVerification(
            mobileVerificationArguments: MobileVerificationArguments?,
        ): NavDirections {
            return ActionPhoneNumberRegistrationToMobileVerification(mobileVerificationArguments)
        }
    }
}
