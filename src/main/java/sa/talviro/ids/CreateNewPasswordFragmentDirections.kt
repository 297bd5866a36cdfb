/*
 * Builds the navigation action to the create-new-password destination, carrying the mobile number,
 * country code and SMS code. Both companion methods return the same private NavDirections type,
 * and the navigation controller reads its action ID and a Bundle of three string arguments from
 * it. Equality and hashing cover all three fields, so two directions with the same values are
 * interchangeable.
 */
package sa.talviro.ids

import android.os.Bundle
import androidx.navigation.NavDirections

class CreateNewPasswordFragmentDirections private constructor() {
  companion object Factory {
    fun actionCreateNewPasswordFragment(
      mobileNumber: String,
      countryCode: String,
      smsCode: String
    ): NavDirections {
      return ActionCreateNewPasswordFragment(mobileNumber, countryCode, smsCode)
    }

    /**
     * Alias of actionCreateNewPasswordFragment; for the same arguments, the results of the two
     * methods compare equal.
     */
    fun actionToCreateNewPassword(mobileNumber: String, countryCode: String, smsCode: String): NavDirections =
      actionCreateNewPasswordFragment(mobileNumber, countryCode, smsCode)

  }

  private class ActionCreateNewPasswordFragment(
    val mobileNumber: String,
    val countryCode: String,
    val smsCode: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_createNewPasswordFragment

    /**
     * The Bundle keys must match the argument names the destination reads; if a key is renamed,
     * the destination finds that argument missing.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("mobileNumber", this.mobileNumber)
      result.putString("countryCode", this.countryCode)
      result.putString("smsCode", this.smsCode)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false

      other as ActionCreateNewPasswordFragment

      if (mobileNumber != other.mobileNumber) return false
      if (countryCode != other.countryCode) return false
      if (smsCode != other.smsCode) return false

      return true
    }

    override fun hashCode(): Int {
      var result = mobileNumber.hashCode()
      result = 31 * result + countryCode.hashCode()
      result = 31 * result + smsCode.hashCode()
      return result
    }

    override fun toString(): String {
      return "ActionCreateNewPasswordFragment(mobileNumber=$mobileNumber, countryCode=$countryCode, smsCode=$smsCode)"
    }

  }
}
