/*
 * Lists the four account flows, such as registering, logging in, resetting a password or changing
 * a mobile number.
 */
package sa.lornelio.data.models

enum class AccountFlow {
    REGISTER,
    LOGIN,
    FORGET_PASSWORD,
    CHANGE_MOBILE_NUMBER
}
