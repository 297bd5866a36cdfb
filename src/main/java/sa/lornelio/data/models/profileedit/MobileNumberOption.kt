/*
 * Two constants, MOBILE_NUMBER and SAME_AS_OLD, with no fields or methods.
 */
package sa.lornelio.data.models.profileedit

enum class MobileNumberOption {
    MOBILE_NUMBER,
    SAME_AS_OLD
}
