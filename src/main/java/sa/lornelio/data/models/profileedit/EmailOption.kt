/*
 * Holds one constant, EMAIL; the type has no fields or methods.
 */
package sa.lornelio.data.models.profileedit

enum class EmailOption {
    EMAIL
}
