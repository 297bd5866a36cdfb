/*
 * Receives the result of a Google sign-out from GoogleLogout.
 */
package app.login.google

interface GoogleLoginCallback{
    fun addDisposable(result: GoogleLoginResult)
}
