/*
 * Holds a login type and social id, with optional phone details and a server message.
 */
package sa.lornelio.data.models.registration

import sa.lornelio.data.models.LoginType

data class SocialMediaRegistration(
    var loginType: LoginType,
    var socialId: String,
    var countryCode: String?,
    var mobileNumber: String?,
    var serverMessage: String?,
)
