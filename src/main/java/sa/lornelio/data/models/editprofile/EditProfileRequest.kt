/*
 * Carries a profile edit: new fields, a multipart photo, and a flag to delete the current photo.
 */
package sa.lornelio.data.models.editprofile

import app.util.DateUtils
import java.util.Locale
import okhttp3.MultipartBody
import sa.lornelio.data.models.dto.Lookup

data class EditProfileRequest(
    var isDeleteProfilePhoto: Boolean = false,
    var fullName: String? = null,
    var birthday: String? = null,
    var gender: Lookup? = null,
    var cityId: Lookup? = null,
    var profileImage: MultipartBody.Part? = null
    ) {
    /**
     * A null birthday stays null; otherwise dd-MM-yyyy text is rewritten as yyyy/MM/dd.
     */
    val formattedBirthday: String? get() = birthday?.let { DateUtils.convertDateFormat(it, "dd-MM-yyyy", "yyyy/MM/dd", Locale.ENGLISH) }
}
