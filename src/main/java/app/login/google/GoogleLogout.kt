/*
 * Signs the user out of Google and reports the outcome through an optional GoogleLoginCallback.
 * The init block builds its own sign-in client with email and ID-token options. logout() calls
 * signOut on it and attaches three listeners to the returned task. Completion of a successful task
 * reports SUCCESS, and failure or cancellation each report FAILURE.
 */
package app.login.google

import android.content.Context
import app.login.SessionLogout
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener

class GoogleLogout(private val context: Context, val callback: GoogleLoginCallback?) : SessionLogout{
    private companion object Defaults{
        const val serverKey = "YOUR_GOOGLE_SERVER_CLIENT_ID"
    }
    private var signInClient: GoogleSignInClient? = null
    init {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        with(options){
            requestEmail()
            requestIdToken(serverKey)
        }
        signInClient = GoogleSignIn.getClient(context, options.build())
    }



    override fun logout() {
       // Signing out clears the account cached on the device, so GoogleLoginProvider.isLoggedIn()
       // reads false afterwards.
       val logoutTask = signInClient?.signOut()
       logoutTask?.addOnCompleteListener(com.google.android.gms.tasks.OnCompleteListener<Void> { task ->
                if (!task.isSuccessful) return@OnCompleteListener
                // Only successful tasks reach this point, because unsuccessful ones returned just
                // above.
                try {
                    // Failed and canceled tasks are reported by the listeners below.
                    task.getResult(ApiException::class.java)
                    callback?.addDisposable(GoogleLoginResult.SUCCESS)
                } catch (e: ApiException) {
                    e.printStackTrace()
                    callback?.addDisposable(GoogleLoginResult.FAILURE)
                }
              })

            ?.addOnFailureListener(OnFailureListener { callback?.addDisposable(GoogleLoginResult.FAILURE) })
            ?.addOnCanceledListener(com.google.android.gms.tasks.OnCanceledListener {
                // A canceled sign-out is reported as FAILURE, the same as a failed one.
                callback?.addDisposable(GoogleLoginResult.FAILURE)
            })
        }



}
