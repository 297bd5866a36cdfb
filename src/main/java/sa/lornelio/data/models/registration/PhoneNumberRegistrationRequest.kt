/*
 * Bundles the phone-number sign-up fields; email and gender may be null, and the image part
 * defaults to none.
 */
package sa.lornelio.data.models.registration

import okhttp3.MultipartBody

data class PhoneNumberRegistrationRequest(
    var countryCode: String,
    var mobileNumber: String,
    var fullName: String,
    var password: String,
    var email: String?,
    var birthDate: String,
    val gender: Int?,
    var profileImage: MultipartBody.Part? = null,
)
