/*
 * Runs Google sign-in through an intent launched from a fragment and reads the signed-in account
 * back from the device. The init block builds one GoogleSignInClient that asks for email, profile,
 * a server auth code and an ID token for the server client ID. login() uses that client, while
 * isLoggedIn() and getAccount() read the last signed-in account without it.
 */
package app.login.google

import android.content.Context
import androidx.fragment.app.Fragment
import app.login.LoginProvider
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import sa.lornelio.data.models.LoginType
import sa.lornelio.data.models.login.SocialUserModel

class GoogleLoginProvider(private val context: Context, private val fragment: Fragment? = null) :
    LoginProvider {

    private companion object Defaults {
        /**
         * The same server client ID is passed to both requestServerAuthCode and requestIdToken.
         */
        const val serverKey =
            "YOUR_GOOGLE_SERVER_CLIENT_ID"
    }

    private var signInClient: GoogleSignInClient? = null

    init {

        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        with(options) {
            requestEmail()
            requestProfile()
            requestServerAuthCode(serverKey)
            requestIdToken(serverKey)


        }
        signInClient = GoogleSignIn.getClient(context, options.build())
    }

    override fun isLoggedIn(): Boolean {
        return GoogleSignIn.getLastSignedInAccount(context) != null
    }

    /**
     * Does nothing without a fragment; the sign-in result returns to that fragment's
     * onActivityResult.
     */
    override fun login() {
        // 2001 is the request code the fragment receives the sign-in result with
        fragment?.startActivityForResult(
            signInClient?.getSignInIntent(),
            2001
        )
    }

    override fun getAccount(): SocialUserModel? {
        // Null when nobody has signed in on this device, and the let then yields null.
        val lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(context)
        return lastSignedInAccount?.let {
            SocialUserModel(
                it.getEmail(),
                it.getId(),
                LoginType.Google
            )
        }
    }
}
