/*
 * Lists the result states Resource checks; ResourceStatus is just another name for Status.
 */
package sa.lornelio.data.models

enum class Status {
    SUCCESS, VALID, ERROR,
    SERVER_ERROR, NOT_AUTHORIZED,
    NO_DATA, NO_NETWORK,
    IDLE, OFFLINE_DATA, ERROR_LOCAL_VALIDATION
}

typealias ResourceStatus = Status
