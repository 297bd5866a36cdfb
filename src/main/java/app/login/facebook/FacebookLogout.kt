package app.login.facebook

import android.content.Context
import app.login.SessionLogout
import com.facebook.login.n_2

class FacebookLogout(context: Context) : SessionLogout {

    override fun logout() {
        // Same call FacebookLoginProvider makes after a login exception.
        n_2.b().a()
    }
}
