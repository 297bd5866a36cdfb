/*
 * Contract for ending a sign-in session, used by LoginManager.logoutIfLoggedIn.
 */
package app.login

interface SessionLogout {
    fun logout()
}
