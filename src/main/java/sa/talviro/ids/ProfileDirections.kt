/*
 * Groups the navigation actions that leave the profile screens. Three actions without arguments
 * lead to favourites and settings. Four others carry, in turn, a profile response,
 * interest-selection arguments, a phone country code with a graph ID, or mobile-verification
 * arguments. Each companion method wraps its inputs in a private NavDirections class that supplies
 * the action ID and builds its Bundle on demand. Object arguments are stored as Parcelable or
 * Serializable depending on their declared class. When the class is neither, the edit-profile and
 * mobile-verification actions throw, while the set-interests and country-code actions leave the
 * key out.
 */
package sa.talviro.ids

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixnonix.countrycodes.CountryCode
import java.io.Serializable
import sa.lornelio.data.models.navigation_component_dto.MobileVerificationArguments
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.lornelio.data.models.profile.GetUserProfileResponse

/**
 * The private constructor leaves the companion Factory as the only way to obtain these directions.
 */
class ProfileDirections private constructor() {
    companion object Factory {
        /**
         * ActionOnlyNavDirections holds only the action ID and passes no arguments.
         */
        fun actionViewProfileToAllFavoritesEvents(): NavDirections
                = ActionOnlyNavDirections(R.id.action_viewProfile_to_allFavoritesEvents)

        fun actionViewProfileToAllFavoritesVenues(): NavDirections
                = ActionOnlyNavDirections(R.id.action_viewProfile_to_allFavoritesVenues)

        fun actionViewProfileToSetting(): NavDirections
                = ActionOnlyNavDirections(R.id.action_viewProfile_to_setting)

        /**
         * The argument is non-null, so this action always carries a profile response to the edit
         * screen.
         */
        fun actionViewProfileFragmentToEditProfileFragment(
            getUserProfileResponse: GetUserProfileResponse
        ): NavDirections {
            return ActionViewProfileFragmentToEditProfileFragment(getUserProfileResponse)
        }

        fun actionToSetInterests(arguments: SetInterestsArguments?): NavDirections {
            return ActionToSetInterests(arguments)
        }

        /**
         * navGraphId is passed through as an int argument. currentSelectedPhoneCode may be null,
         * in which case it is stored as a null value when its declared type is supported.
         */
        fun actionChangeMobileNumberToCountryCodes(
            navGraphId: Int,
            currentSelectedPhoneCode: CountryCode?
        ): NavDirections {
            return ActionChangeMobileNumberToCountryCodes(navGraphId,currentSelectedPhoneCode)
        }

        /**
         * The arguments may be null; the Bundle then holds null under mobileVerificationArguments,
         * as long as the declared type is supported.
         */
        fun actionChangeMobileNumberToMobileVerification(arguments:MobileVerificationArguments?): NavDirections {
            return ActionChangeMobileNumberToMobileVerification(arguments)
        }
    }

    private class ActionViewProfileFragmentToEditProfileFragment(
        val getUserProfileResponse: GetUserProfileResponse
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_viewProfileFragment_to_editProfileFragment

        /**
         * The branch depends on the declared class GetUserProfileResponse, so every instance takes
         * the same one, and the cast in that branch matches the check.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(GetUserProfileResponse::class.java)) {
                result.putParcelable("getUserProfileResponse", this.getUserProfileResponse as
                        Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(GetUserProfileResponse::class.java)) {
                result.putSerializable("getUserProfileResponse", this.getUserProfileResponse as
                        Serializable)
            } else {
                // Reached only when GetUserProfileResponse is neither Parcelable nor Serializable;
                // getArguments then throws instead of returning a Bundle.
                throw UnsupportedOperationException(GetUserProfileResponse::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other::class != this::class) return false

            other as ActionViewProfileFragmentToEditProfileFragment

            if (getUserProfileResponse != other.getUserProfileResponse) return false

            return true
        }

        /**
         * The hash is the response's own hashCode, which is consistent with equals comparing that
         * single field.
         */
        override fun hashCode(): Int {
            return getUserProfileResponse.hashCode()
        }

        override fun toString(): String {
            return "ActionViewProfileFragmentToEditProfileFragment(getUserProfileResponse=$getUserProfileResponse)"
        }
    }

    /**
     * The field defaults to null, but actionToSetInterests always passes its argument through
     * explicitly.
     */
    private class ActionToSetInterests(
        val setInterestsArguments: SetInterestsArguments? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_set_interests

        /**
         * There is no else branch here. If SetInterestsArguments is neither Parcelable nor
         * Serializable, the Bundle comes back empty instead of throwing.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(SetInterestsArguments::class.java)) {
                result.putParcelable("setInterestsArguments", this.setInterestsArguments as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SetInterestsArguments::class.java)) {
                result.putSerializable("setInterestsArguments", this.setInterestsArguments as Serializable?)
            }
            return result
        }

        /**
         * Equality requires the same runtime class, then compares the one nullable field with ==,
         * so two null arguments are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other::class != this::class) return false

            other as ActionToSetInterests

            if (setInterestsArguments != other.setInterestsArguments) return false

            return true
        }

        override fun hashCode(): Int {
            return setInterestsArguments?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ActionToSetInterests(setInterestsArguments=$setInterestsArguments)"
        }

    }

    private class ActionChangeMobileNumberToCountryCodes(
        val navGraphId: Int,
        val currentSelectedPhoneCode: CountryCode?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.actionChangeMobileNumberToCountryCodes

        /**
         * navGraphId is always written. The phone-code key is written only when CountryCode is
         * Parcelable or Serializable; otherwise the Bundle holds navGraphId alone.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("navGraphId", this.navGraphId)
            if (Parcelable::class.java.isAssignableFrom(CountryCode::class.java)) {
                result.putParcelable("currentSelectedPhoneCode",
                        this.currentSelectedPhoneCode as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(CountryCode::class.java)) {
                result.putSerializable("currentSelectedPhoneCode",
                        this.currentSelectedPhoneCode as Serializable?)
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other::class != this::class) return false

            other as ActionChangeMobileNumberToCountryCodes

            if (navGraphId != other.navGraphId) return false
            if (currentSelectedPhoneCode != other.currentSelectedPhoneCode) return false

            return true
        }

        /**
         * Int.hashCode is the value itself. For example, navGraphId 2 with a null code gives 2 *
         * 31 + 0 = 62.
         */
        override fun hashCode(): Int {
            var result = navGraphId.hashCode()
            result = 31 * result + (currentSelectedPhoneCode?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionChangeMobileNumberToCountryCodes(navGraphId=$navGraphId," +
                    " currentSelectedPhoneCode=$currentSelectedPhoneCode)"
        }

    }

    private class ActionChangeMobileNumberToMobileVerification(
        val mobileVerificationArguments: MobileVerificationArguments?
    ) : NavDirections {
        override fun getActionId(): Int
                = R.id.action_ChangeMobileNumber_to_MobileVerification

        /**
         * mobileVerificationArguments is nullable, yet an unsupported declared type still throws
         * even when the value is null, because the check looks at the class and not the instance.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(MobileVerificationArguments::class.java)) {
                result.putParcelable("mobileVerificationArguments", this.mobileVerificationArguments
                        as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(MobileVerificationArguments::class.java)) {
                result.putSerializable("mobileVerificationArguments", this.mobileVerificationArguments as Serializable?)
            } else {
                throw UnsupportedOperationException(MobileVerificationArguments::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other::class != this::class) return false

            other as ActionChangeMobileNumberToMobileVerification

            if (mobileVerificationArguments != other.mobileVerificationArguments) return false

            return true
        }

        /**
         * A null argument hashes to 0, matching equals, which treats two null arguments as equal.
         */
        override fun hashCode(): Int {
            return mobileVerificationArguments?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ActionChangeMobileNumberToMobileVerification" +
                    "(mobileVerificationArguments=$mobileVerificationArguments)"
        }

    }
}
