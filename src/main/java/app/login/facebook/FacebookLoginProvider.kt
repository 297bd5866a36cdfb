/*
 * Runs Facebook sign-in from a fragment and reports the outcome through FacebookLoginCallback.
 * login() starts the SDK flow asking for email and public profile, then registers a listener on
 * callbackManager that maps success, cancel and error to FacebookLoginResult values. Sign-in
 * status is read from the SDK's current access token.
 */
package app.login.facebook

import android.content.Context
import androidx.fragment.app.Fragment
import app.login.LoginProvider
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import sa.lornelio.data.models.login.SocialUserModel

class FacebookLoginProvider(
    context: Context,
    private val fragment: Fragment? = null,
    private val callbackManager: CallbackManager? = null,
    val callback: FacebookLoginCallback? = null
) : LoginProvider {


    override fun isLoggedIn(): Boolean {
        return AccessToken.getCurrentAccessToken() != null
    }

    override fun login() {
        val facebookLoginManager = LoginManager.getInstance()
        facebookLoginManager.logIn(fragment, listOf("email", "public_profile"))
        facebookLoginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult?) {
                // result may be null, so the token passed on can be null even with SUCCESS.
                callback?.onResult(FacebookLoginResult.SUCCESS, result?.getAccessToken())
            }


            override fun onCancel() {
                callback?.onResult(FacebookLoginResult.CANCELED, null)
            }


            override fun onError(exception: FacebookException?) {
                exception?.printStackTrace()
                // Logging out clears the current access token, so isLoggedIn() reads false once
                // EXCEPTION is reported.
                facebookLoginManager.logOut()
                callback?.onResult(FacebookLoginResult.EXCEPTION, null)
            }
        })
    }

    override fun getAccount(): SocialUserModel? {

        return null

    }

}
