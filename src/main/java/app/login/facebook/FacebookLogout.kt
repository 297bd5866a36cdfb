/*
 * Ends the Facebook session by logging out the SDK's shared LoginManager instance.
 */
package app.login.facebook

import android.content.Context
import app.login.SessionLogout
import com.facebook.login.LoginManager

class FacebookLogout(context: Context) : SessionLogout {

    override fun logout() {
        LoginManager.getInstance().logOut()
    }
}
