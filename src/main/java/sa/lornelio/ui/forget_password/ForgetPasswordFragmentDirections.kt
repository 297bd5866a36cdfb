/*
 * Builds the navigation actions that leave the forgot-password screen, one toward the country-code
 * picker and one toward mobile verification. Callers use the companion functions, which return
 * private NavDirections objects holding the action id and the raw arguments. The arguments are
 * packed into a Bundle only when the navigation component reads them. Each action compares equal
 * and hashes by its argument values.
 */
package sa.lornelio.ui.forget_password

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixnonix.countrycodes.CountryCode
import java.io.Serializable
import sa.lornelio.data.models.navigation_component_dto.MobileVerificationArguments
import sa.talviro.ids.R

class ForgetPasswordFragmentDirections private constructor() {
  companion object {
    fun actionToCountryCode(navGraphId: Int, currentSelectedPhoneCode: CountryCode?): NavDirections
        = ActionToCountryCode(navGraphId, currentSelectedPhoneCode)

    /**
     * Delegates to actionToCountryCode, so both names produce the same action with the same id and
     * arguments.
     */
    fun actionToCountryCodesPicker(navGraphId: Int, currentSelectedPhoneCode: CountryCode?): NavDirections =
        actionToCountryCode(navGraphId, currentSelectedPhoneCode)

    fun actionToMobileVerification(mobileVerificationArguments: MobileVerificationArguments?):
        NavDirections = ActionToMobileVerification(mobileVerificationArguments)
  }

  private class ActionToCountryCode(
    private val navGraphId: Int,
    private val currentSelectedPhoneCode: CountryCode?
  ) : NavDirections {
    /**
     * The getter builds a fresh Bundle on every read, so changing the result does not affect later
     * reads.
     */
    override fun getArguments(): Bundle = argumentsBundle
    private val argumentsBundle: Bundle
      get() {
        val result = Bundle()
        result.putInt("navGraphId", this.navGraphId)
        // Parcelable is tried before Serializable. If CountryCode is neither, the bundle holds
        // only navGraphId and no error is raised.
        if (Parcelable::class.java.isAssignableFrom(CountryCode::class.java)) {
          result.putParcelable("currentSelectedPhoneCode",
              this.currentSelectedPhoneCode as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CountryCode::class.java)) {
          result.putSerializable("currentSelectedPhoneCode",
              this.currentSelectedPhoneCode as Serializable?)
        }
        return result
      }

    override fun getActionId(): Int = actionIdValue
    /**
     * Read from the generated R class each time; the action carries no id field of its own.
     */
    private val actionIdValue: Int
      get() = R.id.action_forgetPassword_to_CountryCode

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToCountryCode) return false
      if (this.navGraphId != other.navGraphId) return false
      if (this.currentSelectedPhoneCode != other.currentSelectedPhoneCode) return false
      return true
    }

    override fun hashCode(): Int {
      var result = navGraphId.hashCode()
      // This is the usual 31-based combination, and a null code adds 0. For example, navGraphId 5
      // with a null code gives 31 * 5 + 0 = 155.
      result = 31 * result + (currentSelectedPhoneCode?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
        "ActionForgetPasswordToCountryCode(navGraphId=${this.navGraphId}, currentSelectedPhoneCode=${this.currentSelectedPhoneCode})"
  }

  private class ActionToMobileVerification(
    private val mobileVerificationArguments: MobileVerificationArguments?
  ) : NavDirections {
    override fun getArguments(): Bundle = argumentsBundle
    private val argumentsBundle: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(MobileVerificationArguments::class.java)) {
          result.putParcelable("mobileVerificationArguments",
              this.mobileVerificationArguments as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MobileVerificationArguments::class.java)) {
          result.putSerializable("mobileVerificationArguments",
              this.mobileVerificationArguments as Serializable?)
        } else {
          // Unlike the country-code action, an argument type that is neither Parcelable nor
          // Serializable makes reading the arguments throw.
          throw UnsupportedOperationException(MobileVerificationArguments::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override fun getActionId(): Int = actionIdValue
    private val actionIdValue: Int
      get() = R.id.action_forgetPassword_to_MobileVerification

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToMobileVerification) return false
      if (this.mobileVerificationArguments != other.mobileVerificationArguments) return false
      return true
    }

    /**
     * Kotlin's hashCode on a nullable value returns 0 for null, so a null argument still hashes
     * without throwing.
     */
    override fun hashCode(): Int = mobileVerificationArguments.hashCode()

    override fun toString(): String =
        "ActionForgetPasswordToMobileVerification(mobileVerificationArguments=${this.mobileVerificationArguments})"
  }
}
