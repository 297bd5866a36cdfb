/*
 * Builds the navigation actions that leave the social media registration screen, each pairing a
 * fixed destination action id with an argument Bundle. Callers use the companion factory methods,
 * which return the private action classes as NavDirections, so those methods are the only way to
 * create them. Each getArguments call builds a fresh Bundle from the stored arguments, and because
 * the actions are data classes, two actions with equal arguments compare equal.
 */
package sa.lornelio.ui.registration.social_media

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixnonix.countrycodes.CountryCode
import java.io.Serializable
import sa.lornelio.data.models.navigation_component_dto.MobileVerificationArguments
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.talviro.ids.R

class SocialMediaRegistrationFragmentDirections {

    /**
     * Goes to city selection, and puts the arguments as Parcelable or Serializable depending on
     * how SelectCityArguments is declared.
     */
    private data class ActionSocialMediaRegistrationToSelectCity(
        private val selectCityArguments: SelectCityArguments? = null
    ) : NavDirections {

        override fun getArguments(): Bundle = argumentsBundle
        private val argumentsBundle: Bundle
            get() {
                val result = Bundle()
                // The branch is chosen from the declared class, so if it is neither Parcelable nor
                // Serializable the key is simply left out and the Bundle stays empty.
                if (Parcelable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
                    result.putParcelable(
                        "selectCityArguments",
                        this.selectCityArguments as Parcelable?
                    )
                } else if (Serializable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
                    result.putSerializable(
                        "selectCityArguments",
                        this.selectCityArguments as Serializable?
                    )
                }
                return result
            }

        override fun getActionId(): Int = actionIdValue
        private val actionIdValue: Int
            get() = R.id.action_socialMediaRegistration_to_SelectCity
    }

    /**
     * Goes to interest selection, and handles its one argument the same way as the city action,
     * putting it or leaving it out.
     */
    private data class ActionSocialMediaRegistrationToSelectInterests(
        private val setInterestsArguments: SetInterestsArguments? = null
    ) : NavDirections {

        override fun getArguments(): Bundle = argumentsBundle
        private val argumentsBundle: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(SetInterestsArguments::class.java)) {
                    result.putParcelable(
                        "setInterestsArguments",
                        this.setInterestsArguments as Parcelable?
                    )
                } else if (Serializable::class.java.isAssignableFrom(SetInterestsArguments::class.java)) {
                    result.putSerializable(
                        "setInterestsArguments",
                        this.setInterestsArguments as Serializable?
                    )
                }
                return result
            }

        override fun getActionId(): Int = actionIdValue
        private val actionIdValue: Int
            get() = R.id.action_socialMediaRegistration_to_SelectInterests
    }

    /**
     * Unlike the city and interest actions, this one has no default argument and fails loudly for
     * an unsupported argument type.
     */
    private data class ActionSocialMediaRegistrationToMobileVerification(
        private val mobileVerificationArguments: MobileVerificationArguments?
    ) : NavDirections {

        override fun getArguments(): Bundle = argumentsBundle
        private val argumentsBundle: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(MobileVerificationArguments::class.java)) {
                    result.putParcelable(
                        "mobileVerificationArguments",
                        this.mobileVerificationArguments as Parcelable?
                    )
                } else if (Serializable::class.java.isAssignableFrom(MobileVerificationArguments::class.java)) {
                    result.putSerializable(
                        "mobileVerificationArguments",
                        this.mobileVerificationArguments as Serializable?
                    )
                } else {
                    // Reached only when MobileVerificationArguments is neither Parcelable nor
                    // Serializable, so the error appears when the Bundle is built at navigation
                    // time.
                    throw UnsupportedOperationException(
                        MobileVerificationArguments::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }

        override fun getActionId(): Int = actionIdValue
        private val actionIdValue: Int
            get() = R.id.action_socialMediaRegistration_to_MobileVerification
    }

    /**
     * Opens the country code picker, passing the navigation graph id and the currently chosen
     * code, which may be null.
     */
    private data class ActionSocialMediaRegistrationToCountryCode(
        private val navGraphId: Int,
        private val currentSelectedPhoneCode: CountryCode?
    ) : NavDirections {

        override fun getArguments(): Bundle = argumentsBundle
        private val argumentsBundle: Bundle
            get() {
                val result = Bundle()
                // navGraphId is a plain Int, so it is always written, whatever happens to the
                // country code key.
                result.putInt("navGraphId", this.navGraphId)
                // As in the city action, a CountryCode type that is neither Parcelable nor
                // Serializable leaves only navGraphId in the Bundle.
                if (Parcelable::class.java.isAssignableFrom(CountryCode::class.java)) {
                    result.putParcelable(
                        "currentSelectedPhoneCode",
                        this.currentSelectedPhoneCode as Parcelable?
                    )
                } else if (Serializable::class.java.isAssignableFrom(CountryCode::class.java)) {
                    result.putSerializable(
                        "currentSelectedPhoneCode",
                        this.currentSelectedPhoneCode as Serializable?
                    )
                }
                return result
            }

        override fun getActionId(): Int = actionIdValue
        private val actionIdValue: Int
            get() = R.id.action_socialMediaRegistration_to_CountryCode
    }

    companion object {

        /**
         * Factory methods wrap their arguments in the matching private action, and null is
         * accepted; when the type check passes, null is written into the Bundle as a null entry
         * under its key.
         */
        fun actionSocialMediaRegistrationToSelectCity(
            selectCityArguments: SelectCityArguments?
        ): NavDirections = ActionSocialMediaRegistrationToSelectCity(selectCityArguments)

        fun actionSocialMediaRegistrationToSelectInterests(
            setInterestsArguments: SetInterestsArguments?
        ): NavDirections = ActionSocialMediaRegistrationToSelectInterests(setInterestsArguments)

        /**
         * This is a second name for the interests action, and it delegates to the factory above,
         * so both names yield equal actions with the same action id.
         */
        fun actionSocialMediaRegistrationToSetInterests(
            setInterestsArguments: SetInterestsArguments?
        ): NavDirections = actionSocialMediaRegistrationToSelectInterests(setInterestsArguments)

        fun actionSocialMediaRegistrationToMobileVerification(
            mobileVerificationArguments: MobileVerificationArguments?
        ): NavDirections = ActionSocialMediaRegistrationToMobileVerification(mobileVerificationArguments)

        /**
         * navGraphId is passed through unchanged and is not checked against any graph here.
         */
        fun actionSocialMediaRegistrationToCountryCode(
            navGraphId: Int,
            currentSelectedPhoneCode: CountryCode?
        ): NavDirections =
            ActionSocialMediaRegistrationToCountryCode(navGraphId, currentSelectedPhoneCode)
    }
}
