/*
 * Receives a Facebook sign-in outcome; the token can be non-null only on success.
 */
package app.login.facebook

import com.facebook.AccessToken

interface FacebookLoginCallback {
    fun onResult(result:FacebookLoginResult, accessToken: AccessToken?)
}
