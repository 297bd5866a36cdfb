/*
 * Three constants: OLD_PASSWORD, PASSWORD and CONFIRM_PASSWORD, with ordinals in that order.
 */
package sa.lornelio.data.models.profileedit

enum class PasswordField {
    OLD_PASSWORD, PASSWORD, CONFIRM_PASSWORD
}
