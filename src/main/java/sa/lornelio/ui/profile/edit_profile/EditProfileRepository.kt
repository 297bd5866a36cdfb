/*
 * Performs the edit-profile network calls and reads and writes the related user preferences. When
 * the network is up, each call wraps a remote request in a Converter that receives a tag and
 * passes it to the inherited requestSingle. When the network is down, a callable yielding a
 * NoNetwork resource is used instead. The editProfile and subscribeToNewsLetter wrappers recast
 * these results to the type the view model expects.
 */
package sa.lornelio.ui.profile.edit_profile

import app.api.Converter
import app.base.BaseRepository
import app.network.api.RemoteDataSource
import app.preferences.PreferencesDataSource
import app.util.ConnectivityChecker
import io.reactivex.Single
import sa.lornelio.data.models.LoginType
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse
import sa.lornelio.data.models.editprofile.EditProfileRequest

class EditProfileRepository(
    connectionUtils : ConnectivityChecker,
    private val mIRemoteDataSource : RemoteDataSource,
    private val mIPreferencesDataSource : PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    fun addTag(cityId: String) {
        mIPreferencesDataSource.setLoggedInUserCity(cityId)
    }

    /**
     * The int is the profile background theme, and getPreferenceInt reads it back.
     */
    fun savePreferenceInt(value: Int) {
        mIPreferencesDataSource.setProfileBackgroundTheme(value)
    }

    fun getPreferenceInt(): Int {
        return mIPreferencesDataSource.getProfileBackgroundTheme()
    }

    fun requestSingle(tag: String, editProfileRequest: EditProfileRequest) : Single<out Resource<ApiResponse>> {
        // Connectivity is checked when this method is called, so a Single built while offline
        // stays NoNetwork even after the network returns.
        return if (isNetworkAvailable()) {
            requestSingle(tag, Converter { timestampedTag ->
                val response = mIRemoteDataSource.updateProfile(
                    buildHeaders(
                        authHeaders,true),
                    editProfileRequest.profileImage,
                    buildProfileFields(editProfileRequest),timestampedTag
                )
                return@Converter response
            })
        } else {
            // Offline, no request is made, and the Single is built from a callable that yields
            // NoNetwork.
            callSingle(EmptyProfileCallable)
        }
    }

    /**
     * Uses the same online/offline split as requestSingle, but sends auth headers only and the
     * isDelete flag.
     */
    fun deleteProfilePhoto(tag: String,isDelete: Boolean) : Single<out Resource<ApiResponse>> {
        return if (isNetworkAvailable()) {
            requestSingle(tag, Converter { timestampedTag ->
                val response = mIRemoteDataSource.deleteProfilePhoto(
                    buildHeaders(
                        authHeaders),
                    isDelete,timestampedTag
                )
                return@Converter response
            })
        } else {
            callSingle(EmptyPhotoCallable)
        }
    }

    // Form fields sent with the profile update; optional values are only added when set.
    private fun buildProfileFields(editRequest: EditProfileRequest): HashMap<String, String?> {
        val fields: HashMap<String, String?> = HashMap()

        if(editRequest.gender!=null)
            fields["Gender"] = editRequest.gender?.id?.toString()

        if(editRequest.fullName!=null)
            fields["FullName"] = editRequest.fullName

        if(editRequest.formattedBirthday !=null)
            fields["Birthdate"] = editRequest.formattedBirthday

        // Unlike the fields above, this key is added on every call.
        fields["IsDeleteProfilePhoto"] = editRequest.isDeleteProfilePhoto
            .toString()


        // Note the lower-case key "cityId", unlike the capitalised keys above.
        if(editRequest.cityId!=null)
            fields["cityId"] = editRequest.cityId?.id?.toString()

        return fields
    }

    // The names the view model calls. It reads no data from these responses, only their status
    // and message.
    @Suppress("UNCHECKED_CAST")
    fun editProfile(tag: String, editProfileRequest: EditProfileRequest) =
        requestSingle(tag, editProfileRequest) as Single<Resource<sa.lornelio.data.models.dto.ApiResponse<Nothing>>>

    @Suppress("UNCHECKED_CAST")
    fun subscribeToNewsLetter(tag: String, isSubscribed: Boolean) =
        deleteProfilePhoto(tag, isSubscribed) as Single<Resource<sa.lornelio.data.models.dto.ApiResponse<Nothing>>>

    /**
     * Stores the id as the logged-in user's city preference through addTag.
     */
    fun saveCityId(cityId: String) = addTag(cityId)

    fun isServerLogin() : Boolean
    {
        // Missing credentials give a null login type, so the result is false when no credentials
        // are stored.
        val loginType=  mIPreferencesDataSource.getUserCredentials()?.loginType
        return loginType == LoginType.Server;
    }
}
