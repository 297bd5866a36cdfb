/*
 * Holds one constant, MOBILE_NUMBER; the type has no fields or methods.
 */
package sa.lornelio.data.models.profileedit

enum class MobileNumberField {
    MOBILE_NUMBER
}
