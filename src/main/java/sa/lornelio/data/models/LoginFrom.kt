/*
 * Lists the entry points or reasons from which login can be reached.
 */
package sa.lornelio.data.models

import androidx.annotation.Keep

@Keep
enum class LoginFrom { FROM_SPLASH, FROM_MOBILE_VERIFICATION, FROM_UN_AUTHORIZED, FROM_PROFILE, CHANGE_PASSWORD, CREATE_PASSWORD, LOGOUT, TOKEN_EXPIRED }
