/*
 * Routes sign-in, status and account queries to an optional provider, and sign-out to a separate
 * optional logout.
 */
package app.login

class LoginManager(private val provider: LoginProvider? = null, private val logout: SessionLogout? = null) {
    fun getAccount() = provider?.getAccount()


    fun isLoggedIn() = provider?.isLoggedIn()


    fun logoutIfLoggedIn() {
        if (logout != null) {
            if (isLoggedIn() == true) {
                logout.logout()
            }
        }
    }

    fun login() {
        provider?.login()
    }
}
