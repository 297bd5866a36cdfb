/*
 * Holds one constant, VERIFICATION_CCDE; its name() returns exactly that spelling.
 */
package sa.lornelio.data.models.profileedit

enum class VerificationCodeType {
    VERIFICATION_CCDE
}
