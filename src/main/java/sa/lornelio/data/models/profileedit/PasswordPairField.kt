/*
 * Two constants, PASSWORD and CONFIRM_PASSWORD, lacking PasswordField's OLD_PASSWORD entry.
 */
package sa.lornelio.data.models.profileedit

enum class PasswordPairField {
    PASSWORD, CONFIRM_PASSWORD
}
