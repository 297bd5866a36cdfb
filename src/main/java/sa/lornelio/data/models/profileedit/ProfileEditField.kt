/*
 * Eight constants naming profile edit inputs; their ordinals follow the declared order.
 */
package sa.lornelio.data.models.profileedit

enum class ProfileEditField {
    PASSWORD, CONFIRM_PASSWORD, FULL_NAME, PROFILE_PIC, EMAIL, MOBILE_NUMBER, TERMS_CONDITION, DATE_OF_BIRTH
}
