package app.login.facebook

import android.content.Context
import androidx.fragment.app.Fragment
import app.login.LoginProvider
import com.facebook.a
import com.facebook.e_2
import com.facebook.g_2
import com.facebook.i_2
import com.facebook.login.n_2
import com.facebook.login.p
import sa.lornelio.data.models.login.SocialUserModel

class FacebookLoginProvider(
    context: Context,
    private val fragment: Fragment? = null,
    private val callbackManager: e_2? = null,
    val callback: FacebookLoginCallback? = null
) : LoginProvider {


    override fun isLoggedIn(): Boolean {
        return a.t.b() != null
    }

    override fun login() {
        val facebookLoginManager = n_2.b()
        // Starts login from the fragment, asking for email and public_profile permissions.
        facebookLoginManager.a(fragment, listOf("email", "public_profile"))
        // Results arrive only through callbackManager, so the host must forward its results there.
        facebookLoginManager.a(callbackManager, object : g_2<p> {
            override fun a(result: p?) {
                callback?.onResult(FacebookLoginResult.SUCCESS, result?.a())
            }


            override fun a() {
                callback?.onResult(FacebookLoginResult.CANCELED, null)
            }


            override fun a(exception: i_2?) {
                exception?.printStackTrace()
                // Same call FacebookLogout.logout makes, done before EXCEPTION is reported.
                facebookLoginManager.a()
                callback?.onResult(FacebookLoginResult.EXCEPTION, null)
            }
        })
    }

    override fun getAccount(): SocialUserModel? {

        // Always returns null, so LoginManager.getAccount gives null for Facebook.
        return null

    }

}
