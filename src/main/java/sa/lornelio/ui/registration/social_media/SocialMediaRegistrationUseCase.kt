/*
 * Sends a social media registration to the server and wraps the outcome in a Resource. register
 * picks between a converter that calls the remote data source and one that reports no network, and
 * both go through the inherited callApi with the caller's tag. buildFieldMap turns the request
 * into the form fields for the remote call.
 */
package sa.lornelio.ui.registration.social_media

import app.api.Converter
import app.base.BaseRepository
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.util.ConnectivityChecker
import io.reactivex.Single
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse
import sa.lornelio.data.models.registration.SocialMediaRegistrationRequest

class SocialMediaRegistrationUseCase(
        connectionUtils: ConnectivityChecker,
        private val mIRemoteDataSource: RemoteDataSource,
        mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    fun register(tag: String, socialMediaRegistrationRequest: SocialMediaRegistrationRequest): Single<Resource<ApiResponse>> {
        // Connectivity is checked once, when register is called, not when the returned Single is
        // subscribed.
        return if (isNetworkAvailable()) {
            callApi(tag, object : Converter<Resource<ApiResponse>> {
                // Given timestampedTag by callApi, this makes the remote call with headers built
                // with the token and the profile image sent apart from the field map, then wraps
                // the reply in Success.
                override fun convert(timestampedTag: String): Resource<ApiResponse> {
                    return Resource.Success(mIRemoteDataSource.registerSocialMedia(
                            headers = buildHeaders(withToken = true),
                            profileImage = socialMediaRegistrationRequest.profileImage,
                            fieldMap = buildFieldMap(socialMediaRegistrationRequest),
                            timeStampTag = timestampedTag
                    ))
                }
            })
        } else {
            // Without connectivity the same callApi path is used, so the caller still gets a
            // Single, whose converter yields NoNetwork.
            callApi(tag, EmptyResultCallback())
        }
    }

    // Builds the request fields; empty optional values are left out.
    private fun buildFieldMap(socialMediaRegistrationRequest: SocialMediaRegistrationRequest): HashMap<String, String?> {
        val fieldMap = HashMap<String, String?>()
        // If gender is set but its id is null, the Gender key is still added, with a null value.
        socialMediaRegistrationRequest.gender?.let {
            fieldMap["Gender"] = it.id?.toString()
        }
        if (!socialMediaRegistrationRequest.countryCode.isNullOrEmpty()) {
            fieldMap["Code"] = socialMediaRegistrationRequest.countryCode
        }
        if (!socialMediaRegistrationRequest.mobileNumber.isNullOrEmpty()) {
            fieldMap["MobileNumber"] = socialMediaRegistrationRequest.mobileNumber
        }
        // Name, birth date, social id, provider, verification flag and access token are always
        // added, even when null; by contrast, a null mobileNumber or an empty email adds no key at
        // all.
        fieldMap["FullName"] = socialMediaRegistrationRequest.fullName
        fieldMap["Birthdate"] = socialMediaRegistrationRequest.birthDate
        if (!socialMediaRegistrationRequest.email.isNullOrEmpty()) {
            fieldMap["Email"] = socialMediaRegistrationRequest.email
        }
        fieldMap["SocialId"] = socialMediaRegistrationRequest.socialId
        fieldMap["Provider"] = socialMediaRegistrationRequest.provider.toString()
        fieldMap["IsRequireMobileVerification"] = socialMediaRegistrationRequest.isRequireMobileVerification.toString()
        fieldMap["SocialMediaAccessToken"] = socialMediaRegistrationRequest.socialMediaAccessToken
        if (!socialMediaRegistrationRequest.profileImagePath.isNullOrEmpty()) {
            fieldMap["ProfileImagePath"] = socialMediaRegistrationRequest.profileImagePath
        }
        // Only a non-null flag is sent, in its string form, and null leaves the key out.
        socialMediaRegistrationRequest.subscribeToNewsLetter?.let {
            fieldMap["IsSubscribeToNewsLetter"] = it.toString()
        }
        return fieldMap
    }

    /**
     * Ignores the tag and makes no request.
     */
    private class EmptyResultCallback internal constructor() : Converter<Resource<ApiResponse>> {
        override fun convert(timestampedTag: String): Resource<ApiResponse> {
            return Resource.NoNetwork()
        }
    }
}
