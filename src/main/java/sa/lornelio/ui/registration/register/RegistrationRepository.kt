/*
 * Sends a phone-number registration to the remote data source and wraps the outcome in an RxJava
 * Single of Resource. requestSingle reads isNetworkAvailable once, at the moment it is called, and
 * gives callApi one of two Converters. The first calls register with authorized headers, the
 * profile image and the form fields from buildFieldMap. The second yields Resource.NoNetwork
 * without touching the remote source.
 */
package sa.lornelio.ui.registration.register

import app.api.Converter
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.base.BaseRepository
import app.util.ConnectivityChecker
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse
import sa.lornelio.data.models.registration.PhoneNumberRegistrationRequest

class RegistrationRepository(
    connectionUtils: ConnectivityChecker,
    private val mIRemoteDataSource: RemoteDataSource,
    mIPreferencesDataSource: PreferencesDataSource,
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {
    fun requestSingle(tag: String, phoneNumberRegistrationRequest: PhoneNumberRegistrationRequest): io.reactivex.Single<Resource<ApiResponse>> =
        if (isNetworkAvailable) {
            // The timestampedTag this converter receives is forwarded to register as its last
            // argument, and the plain tag goes only to callApi.
            callApi(tag, object : Converter<Resource<ApiResponse>> {
                override fun convert(timestampedTag: String): Resource<ApiResponse> {
                    return Resource.Success(mIRemoteDataSource.register(getHeaders(withAuthorization = true), phoneNumberRegistrationRequest.profileImage,
                            buildFieldMap(phoneNumberRegistrationRequest), timestampedTag))
                }
            })
        } else {
            callApi(tag, object : Converter<Resource<ApiResponse>> {
                override fun convert(timestampedTag: String): Resource<ApiResponse> {
                    return Resource.NoNetwork()
                }
            })
        }

    // Form fields sent with the registration request; Email only when given.
    private fun buildFieldMap(phoneNumberRegistrationRequest: PhoneNumberRegistrationRequest): HashMap<String?, String?> {
        val fieldMap = HashMap<String?, String?>()
        // Gender is sent as its toString form, and the key is left out entirely when the value is
        // null.
        if (phoneNumberRegistrationRequest.gender != null) {
            fieldMap["Gender"] = phoneNumberRegistrationRequest.gender?.toString()
        }
        // Code, MobileNumber, Password, FullName and Birthdate are always put, even when their
        // value is null.
        fieldMap["Code"] = phoneNumberRegistrationRequest.countryCode
        fieldMap["MobileNumber"] = phoneNumberRegistrationRequest.mobileNumber
        fieldMap["Password"] = phoneNumberRegistrationRequest.password
        fieldMap["FullName"] = phoneNumberRegistrationRequest.fullName

        fieldMap["Birthdate"] = phoneNumberRegistrationRequest.birthDate
        // An empty string counts like null here, so "" omits the Email key.
        if (!phoneNumberRegistrationRequest.email.isNullOrEmpty()) {
            fieldMap["Email"] = phoneNumberRegistrationRequest.email
        }
        return fieldMap
    }
}
