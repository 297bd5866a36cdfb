/*
 * Outcome FacebookLoginProvider reports: success, cancel, or SDK error.
 */
package app.login.facebook

enum class FacebookLoginResult {
    SUCCESS,
    CANCELED,
    EXCEPTION
}
