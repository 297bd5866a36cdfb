/*
 * Rebuilds the login screen's navigation arguments from a Bundle. fromBundle reads each of the
 * three keys and uses the constructor's own defaults for any key that is absent, so an empty
 * bundle gives LoginFragmentArgs(FROM_SPLASH, false, false).
 */
package sa.lornelio.ui.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import sa.lornelio.data.models.LoginFrom

data class LoginFragmentArgs(
        val loginFrom: LoginFrom = LoginFrom.FROM_SPLASH,
        val isShowSettings: Boolean = false,
                            val isShowBottomNavigation:Boolean = false
                            ) : NavArgs {

    companion object{

        @JvmStatic
        fun fromBundle( bundle:Bundle) :LoginFragmentArgs{
            // The class loader is set first so the bundle can resolve app classes when it reads
            // back the stored LoginFrom value.
            bundle.classLoader = LoginFragmentArgs::class.java.classLoader
             val __loginFrom : LoginFrom
            if(  bundle.containsKey("loginFrom")){
                // Java enums are always Serializable, so an enum type passes this check. A key
                // that is present but holds null throws here instead of falling back to the
                // default.
                if( Parcelable::class.java.isAssignableFrom(  LoginFrom::class.java) || Serializable::class.java.isAssignableFrom(  LoginFrom::class.java)){
                    __loginFrom = bundle.get("loginFrom") as LoginFrom?
                            ?: throw IllegalArgumentException("Argument \"loginFrom\" is marked as non-null but was passed a null value.")
                }else{
                    throw  UnsupportedOperationException( LoginFrom::class.java.name + " must implement Parcelable or Serializable or must be an Enum.") ;
                }
            }else{
                __loginFrom = LoginFrom.FROM_SPLASH
            }
              val __isShowSettings : Boolean
            if(  bundle.containsKey("isShowSettings")){
                __isShowSettings = bundle.getBoolean("isShowSettings")
            }else{
                __isShowSettings = false
            }
              val __isShowBottomNavigation :Boolean
            if(  bundle.containsKey("isShowBottomNavigation")){
                __isShowBottomNavigation = bundle.getBoolean("isShowBottomNavigation")
            }else{
                __isShowBottomNavigation = false
            }
            return  LoginFragmentArgs( __loginFrom,  __isShowSettings,  __isShowBottomNavigation)
        }
    }

}
