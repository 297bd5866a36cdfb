/*
 * Gson model of an access token response, keyed by snake_case JSON names. Every field is mutable
 * and nullable.
 */
package sa.lornelio.data.models

import com.google.gson.annotations.SerializedName

data class GoogleSignInAccessTokenDataClass(
    @SerializedName("access_token")
    var access_token: String? = null,
    @SerializedName("expires_in")
    var expires_in: Int? = null,
    @SerializedName("id_token")
    var id_token: String? = null,
    @SerializedName("token_type")
    var token_type: String? = null
)

/**
 * A shorter name for the same class.
 */
typealias GoogleSignInAccessToken = GoogleSignInAccessTokenDataClass
