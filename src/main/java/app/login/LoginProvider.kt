/*
 * Contract each sign-in backend implements: status check, starting sign-in, and current account.
 */
package app.login

import sa.lornelio.data.models.login.SocialUserModel

interface LoginProvider {
    fun isLoggedIn():Boolean
    fun login()
    fun getAccount():SocialUserModel?
}
