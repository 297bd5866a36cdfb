/*
 * Builds the navigation directions for each action that leaves the splash screen. The private
 * constructor leaves the companion's factory methods as the only way in. Each direction with an
 * argument builds a new Bundle on every getArguments call and stores that argument under a fixed
 * key. It uses putParcelable or putSerializable, depending on whether the argument's declared
 * class implements Parcelable or Serializable. Force update uses ActionOnlyNavDirections, whose
 * argument bundle is empty.
 */
package sa.lornelio.ui.splash

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.data.models.navigation_component_dto.SetInterestsArguments
import sa.talviro.ids.R

class SplashNavDirections private constructor() {
  /**
   * As a data class, two login directions with equal loginFrom values compare equal.
   */
  private data class ActionSplashToLogin(
        private val loginFrom: LoginFrom = LoginFrom.FROM_SPLASH,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_splash_to_login

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle = argumentsBundle
    private val argumentsBundle: Bundle
      get() {
        val result = Bundle()
        // The check is on the declared class, not on the runtime instance. If LoginFrom were
        // neither Parcelable nor Serializable, the bundle would come back empty, because this
        // class has no throwing else branch.
        if (Parcelable::class.java.isAssignableFrom(LoginFrom::class.java)) {
          result.putParcelable("loginFrom", this.loginFrom as Parcelable)
        } else if (java.io.Serializable::class.java.isAssignableFrom(LoginFrom::class.java)) {
          result.putSerializable("loginFrom", this.loginFrom as java.io.Serializable)
        }
        return result
      }
  }

  private data class ActionSplashToSelectCity(
        private val selectCityArguments: SelectCityArguments?,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_splash_to_SelectCity

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle = argumentsBundle
    private val argumentsBundle: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
          // A null argument is allowed; it is stored as null under the key.
          result.putParcelable("selectCityArguments", this.selectCityArguments as Parcelable?)
        } else if (java.io.Serializable::class.java.isAssignableFrom(SelectCityArguments::class.java)) {
          result.putSerializable("selectCityArguments", this.selectCityArguments as java.io.Serializable?)
        } else {
          // Unlike the login action, an argument type that is neither Parcelable nor Serializable
          // throws here when the arguments are read.
          throw UnsupportedOperationException(SelectCityArguments::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionSplashToSelectInterests(
        private val setInterestsArguments: SetInterestsArguments?,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_splash_to_SelectInterests

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle = argumentsBundle
    private val argumentsBundle: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SetInterestsArguments::class.java)) {
          // Same scheme as the city action, under the key "setInterestsArguments".
          result.putParcelable("setInterestsArguments", this.setInterestsArguments as Parcelable?)
        } else if (java.io.Serializable::class.java.isAssignableFrom(SetInterestsArguments::class.java)) {
          result.putSerializable("setInterestsArguments", this.setInterestsArguments as java.io.Serializable?)
        } else {
          throw UnsupportedOperationException(SetInterestsArguments::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionToForceUpdate(): NavDirections = ActionOnlyNavDirections(
        R.id.action_splash_to_forceUpdate
    )

    /**
     * Defaults to FROM_SPLASH, which is what SplashFragment.navigateToLogin relies on when it
     * passes no argument.
     */
    fun actionToLogin(loginFrom: LoginFrom =
        LoginFrom.FROM_SPLASH): NavDirections = ActionSplashToLogin(loginFrom)

    /**
     * Nullable to match the nullable field; SplashFragment always passes a built argument.
     */
    fun actionToSelectCity(selectCityArguments: SelectCityArguments?): NavDirections =
        ActionSplashToSelectCity(selectCityArguments)

    fun actionToSelectInterests(setInterestsArguments: SetInterestsArguments?): NavDirections =
        ActionSplashToSelectInterests(setInterestsArguments)
  }
}
