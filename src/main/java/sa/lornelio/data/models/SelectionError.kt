/*
 * Lists the two error kinds a selection step can report.
 */
package sa.lornelio.data.models

enum class SelectionError {
    INTERESTS_MUST_BE_THREE_AT_LEAST,
    SAME_SELECTED
}
