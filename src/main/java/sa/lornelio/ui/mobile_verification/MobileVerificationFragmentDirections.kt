/*
 * Builds the NavDirections that move from mobile verification to the success bottom sheet. The
 * private constructor leaves the companion factories as the only entry point, and both factories
 * return the same private action type. That action pairs the fixed action ID with a bundle that
 * holds the SuccessScreenData under the key "successScreenData". The bundle is rebuilt on every
 * getArguments call, and Parcelable is preferred over Serializable.
 */
package sa.lornelio.ui.mobile_verification

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import sa.lornelio.data.models.SuccessScreenData
import sa.talviro.ids.R

class MobileVerificationFragmentDirections private constructor(){

    @Suppress("UNCHECKED_CAST")
    private data class ActionMobileVerificationToSuccessBottomSheet(val successScreenData : SuccessScreenData) : NavDirections {
        override fun getActionId(): Int = actionIdValue
        private val actionIdValue: Int
            get() = R.id.action_mobileVerification_to_successBottomSheet

        override fun getArguments(): Bundle = argumentsBundle
        /**
         * Because this is a getter with no backing field, every access creates a new Bundle from
         * the current data.
         */
        private val argumentsBundle: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked first, so a type that implements both interfaces is stored
                // with putParcelable.
                if (Parcelable::class.java.isAssignableFrom(SuccessScreenData::class.java)) {
                    result.putParcelable("successScreenData", this.successScreenData as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SuccessScreenData::class.java)) {
                    result.putSerializable("successScreenData", this.successScreenData as Serializable)
                } else {
                    // This is reached only if the type is neither Parcelable nor Serializable, and
                    // it throws when the arguments are requested, not when the action is created.
                    throw UnsupportedOperationException(SuccessScreenData::class.java.name + " must implement Parcelable or " +
                            "Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object MobileVerificationDirectionsFactory {
        fun actionMobileVerificationToSuccessBottomSheet(successScreenData : SuccessScreenData): NavDirections {
            return ActionMobileVerificationToSuccessBottomSheet(successScreenData)
        }

        /**
         * A shorter name that delegates to the full factory and returns an identical action.
         */
        fun actionToSuccessBottomSheet(successScreenData : SuccessScreenData): NavDirections =
            actionMobileVerificationToSuccessBottomSheet(successScreenData)
    }
}
