/*
 * Generic envelope for server replies: Gson fills data, status and serverMessage from the "Data",
 * "Status" and "Message" keys, while httpCode has no JSON key and can be set after parsing.
 * Success means status 0, so the default of -1 counts as failure.
 */
package sa.lornelio.data.models.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApiResponse<out T>(
        @SerializedName("Data")
        @Expose
        val data: T? = null,
        @SerializedName("Status")
        @Expose
        val status: Int = -1,
        @SerializedName("Message")
        @Expose
        val serverMessage: String? = null,
        var httpCode: Int = -1) {

    fun isSuccess(): Boolean {
        return status == 0
    }

    /**
     * The plain getter would be named isSuccess and clash with the function above on the JVM, so
     * JvmName renames it to isSuccessful.
     */
    val isSuccess: Boolean
        @JvmName("isSuccessful") get() = status == 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The star projection is needed because T is erased at runtime; data is compared through
        // its own equals.
        if (other !is ApiResponse<*>) return false
        return (data == other.data &&
                status == other.status &&
                serverMessage == other.serverMessage &&
                httpCode == other.httpCode)
    }

    override fun hashCode(): Int {
        var result = data?.hashCode() ?: 0
        result = 31 * result + status.hashCode()
        result = 31 * result + (serverMessage?.hashCode() ?: 0)
        result = 31 * result + httpCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "APIResponse(data=$data, status=$status, serverMessage=$serverMessage, httpCode=$httpCode)"
    }
}

/**
 * ApiResponse with any data, for files that name the class without a type argument
 * (`import sa.lornelio.data.models.dto.AnyApiResponse as ApiResponse`).
 */
typealias AnyApiResponse = ApiResponse<Any?>
