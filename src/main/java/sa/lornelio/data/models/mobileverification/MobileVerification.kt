/*
 * Bundles the login type, phone number parts and an optional social id.
 */
package sa.lornelio.data.models.mobileverification

import sa.lornelio.data.models.LoginType

data class MobileVerification(val loginType: LoginType, val countryCode: String, val mobileNumber: String, val socialId: String?)
