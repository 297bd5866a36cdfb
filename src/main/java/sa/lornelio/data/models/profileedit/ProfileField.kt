/*
 * Five constants: four field names plus UNCHANGED_DATA as a separate case.
 */
package sa.lornelio.data.models.profileedit

enum class ProfileField {
    FULL_NAME,
    PROFILE_PIC,
    DATE_OF_BIRTH,
    GENDER,
    UNCHANGED_DATA
}
