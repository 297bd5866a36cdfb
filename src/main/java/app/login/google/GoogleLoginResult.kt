/*
 * Sign-out outcome GoogleLogout reports; FAILURE also covers canceled tasks.
 */
package app.login.google

enum class GoogleLoginResult {
    SUCCESS, FAILURE
}
