/*
 * Holds a social login user's optional email, id and login type.
 */
package sa.lornelio.data.models.login

import sa.lornelio.data.models.LoginType

data class SocialUserModel(
    private val email: String? = null,
    val id: String? = null,
    private val type: LoginType? = null
)
