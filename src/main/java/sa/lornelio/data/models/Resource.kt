/*
 * Wraps a loaded value with a status, an optional Placeholder to show, and an optional numeric
 * code. Each subclass fixes its status and passes data and placeholder through. Only ServerFailure
 * takes a code, and Mapped copies status, placeholder and code from another Resource while
 * carrying new data of another type. Callers test the is-flags, and the companion functions return
 * the same subclasses under other names.
 */
package sa.lornelio.data.models

sealed class Resource<T>(
        val status: ResourceStatus = ResourceStatus.IDLE,
        val data: T? = null,
        val placeholder: Placeholder? = null,
        val code: Int? = null
) {

    class Success<T>(data: T? = null, placeholder: Placeholder? = null): Resource<T>(
            status = ResourceStatus.SUCCESS,
            data = data,
            placeholder = placeholder
    )
    class Valid<T>(data: T? = null, placeholder: Placeholder? = null): Resource<T>(
            status = ResourceStatus.VALID,
            data = data,
            placeholder = placeholder
    )
    class Error<T>(data: T? = null, placeholder: Placeholder? = null): Resource<T>(
            status = ResourceStatus.ERROR,
            data = data,
            placeholder = placeholder
    ) {
        /**
         * A single Placeholder argument reaches this constructor and leaves data null; Empty,
         * NoNetwork and ServerFailure offer the same shortcut.
         */
        constructor(errorModel: Placeholder?) : this(placeholder = errorModel)
    }

    /**
     * Takes no data, so data is always null for this result.
     */
    class LocalValidationError<T>(placeholder: Placeholder? = null): Resource<T>(
            status = ResourceStatus.ERROR_LOCAL_VALIDATION,
            placeholder = placeholder
    )

    class Idle<T>(data: T? = null, placeholder: Placeholder? = null) : Resource<T> (
            status = ResourceStatus.IDLE,
            data = data,
            placeholder = placeholder
    )

    class Empty<T>(data: T? = null, placeholder: Placeholder? = null): Resource<T>(
            status = ResourceStatus.NO_DATA,
            data = data,
            placeholder = placeholder
    ) {
        constructor(errorModel: Placeholder?) : this(placeholder = errorModel)
    }

    class NoNetwork<T>(data: T? = null, placeholder: Placeholder? = null): Resource<T>(
            status = ResourceStatus.NO_NETWORK,
            data = data,
            placeholder = placeholder
    ) {
        constructor(errorModel: Placeholder?) : this(placeholder = errorModel)
    }

    class Unauthorized<T>(data: T? = null, placeholder: Placeholder? = null): Resource<T>(
            status = ResourceStatus.NOT_AUTHORIZED,
            data = data,
            placeholder = placeholder
    )

    /**
     * Only this subclass's constructor takes code; the others leave it null, except Mapped, which
     * copies it.
     */
    class ServerFailure<T>(data: T? = null , placeholder: Placeholder? = null, code: Int? = null)
        : Resource<T>(
            status = ResourceStatus.SERVER_ERROR,
            data = data,
            placeholder = placeholder,
            code = code
    ) {
        constructor(errorModel: Placeholder?) : this(placeholder = errorModel)
    }

    /**
     * Changes the data type while keeping the result state; for example
     * Mapped(ServerFailure<Int>(code = 500), "x") gives status SERVER_ERROR, code 500 and data "x"
     * as a String.
     */
    class Mapped<T, R>(status: Resource<T>, data: R?)
        : Resource<R>(
            status = status.status,
            data = data,
            placeholder = status.placeholder,
            code = status.code,
            )

    /**
     * Each flag is one equality test on status, so at most one is true; isError covers only ERROR,
     * not server, network, no-data or validation failures, and VALID and ERROR_LOCAL_VALIDATION
     * have no flag.
     */
    val isSuccess get() = status == ResourceStatus.SUCCESS
    val isError get() = status == ResourceStatus.ERROR
    val isIdle get() = status == ResourceStatus.IDLE
    val isNoNetwork get() = status == ResourceStatus.NO_NETWORK
    val isServerFailure get() = status == ResourceStatus.SERVER_ERROR
    val isEmpty get() = status == ResourceStatus.NO_DATA
    val isOfflineData get() = status == ResourceStatus.OFFLINE_DATA
    val isUnauthorized get() = status == ResourceStatus.NOT_AUTHORIZED

    // Java-style names some callers use
    @JvmName("statusValue") fun getStatus(): ResourceStatus = status
    @JvmName("dataValue") fun getData(): T? = data
    @JvmName("isSuccessCall") fun isSuccess(): Boolean = isSuccess
    @JvmName("isErrorCall") fun isError(): Boolean = isError
    @JvmName("isUnauthorizedCall") fun isUnauthorized(): Boolean = isUnauthorized



    /**
     * Other names the screens use for the results above.
     */
    companion object {
        /**
         * NoData builds an Empty, so its status is NO_DATA and isEmpty is true.
         */
        fun <T> NoData(data: T? = null, placeholder: Placeholder? = null): Resource<T> = Empty(data, placeholder)
        /**
         * errorModel becomes the placeholder of the Unauthorized result.
         */
        fun <T> NotAuthorized(data: T? = null, errorModel: Placeholder? = null): Resource<T> = Unauthorized(data, errorModel)
        fun <T> ErrorLocalValidation(placeholder: Placeholder? = null): Resource<T> = LocalValidationError(placeholder)
        fun <T> Invalid(placeholder: Placeholder? = null): Resource<T> = LocalValidationError(placeholder)
        fun <T> Failure(placeholder: Placeholder? = null): Resource<T> = LocalValidationError(placeholder) // a refused selection, as Invalid
        fun <T> ServerError(data: T? = null, placeholder: Placeholder? = null, code: Int? = null): Resource<T> =
            ServerFailure(data, placeholder, code)
    }
}
