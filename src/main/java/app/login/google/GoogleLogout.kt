package app.login.google

import android.content.Context
import app.login.SessionLogout
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.a
import com.google.android.gms.auth.api.signin.c
import com.google.android.gms.common.api.b
import f.b.a.c.j.d_2

class GoogleLogout(private val context: Context, val callback: GoogleLoginCallback?) : SessionLogout{
    private companion object Defaults{
        /**
         * Same value as GoogleLoginProvider's serverKey.
         */
        const val serverKey = "YOUR_GOOGLE_SERVER_CLIENT_ID"
    }
    private var signInClient: c? = null
    init {
        val options = GoogleSignInOptions.a(GoogleSignInOptions.t_2)
        with(options){
            b()
            a(serverKey)
        }
        signInClient = a.a(context, options.a())
    }



    override fun logout() {
       // With no client there is no task, and the callback is never called.
       val logoutTask = signInClient?.j()
       logoutTask?.a(f.b.a.c.j.c<Void> { task ->
                try {
                    // Throws b when the task failed, so the catch reports FAILURE instead of
                    // SUCCESS.
                    task.a(b::class.java)
                    callback?.addDisposable(GoogleLoginResult.SUCCESS)
                } catch (e: b) {
                    e.printStackTrace()
                    callback?.addDisposable(GoogleLoginResult.FAILURE)
                }
              })

            ?.a(d_2 { callback?.addDisposable(GoogleLoginResult.FAILURE) })
            ?.a(f.b.a.c.j.b {
                // Every listener besides the completion one reports FAILURE.
                callback?.addDisposable(GoogleLoginResult.FAILURE)
            })
        }



}
