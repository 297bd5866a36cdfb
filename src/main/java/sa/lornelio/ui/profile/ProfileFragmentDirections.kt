/*
 * Builds the navigation action from the profile screen to login. Its three arguments are packed
 * into a Bundle under fixed keys. The data class is private, so callers only get a NavDirections
 * from the companion factory, and every argument has a default.
 */
package sa.lornelio.ui.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import sa.lornelio.data.models.LoginFrom
import sa.talviro.ids.R
import java.io.Serializable

class ProfileFragmentDirections {
  private data class ActionProfileToLogin(
    val loginFrom: LoginFrom = LoginFrom.FROM_PROFILE,
    val isShowSettings: Boolean = false,
    val isShowBottomNavigation: Boolean = false
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // LoginFrom is tested for Parcelable first and then for Serializable. If it is neither, no
      // loginFrom entry is written at all.
      if(Parcelable::class.java.isAssignableFrom(LoginFrom::class.java)) {
        result.putParcelable("loginFrom", this.loginFrom as Parcelable)
      } else if(Serializable::class.java.isAssignableFrom(LoginFrom::class.java)) {
        result.putSerializable("loginFrom", this.loginFrom as Serializable)
      }
      result.putBoolean("isShowSettings", this.isShowSettings)
      result.putBoolean("isShowBottomNavigation", this.isShowBottomNavigation)
      return result
    }

    /**
     * Navigation looks this id up in the navigation graph to find the login destination.
     */
    override fun getActionId(): Int = R.id.action_profile_to_login
  }

  companion object {
    fun newActionProfileToLogin(
      loginFrom: LoginFrom = LoginFrom.FROM_PROFILE,
      isShowSettings: Boolean = false,
      isShowBottomNavigation: Boolean = false
    ): NavDirections = ActionProfileToLogin(loginFrom, isShowSettings, isShowBottomNavigation)
  }
}
