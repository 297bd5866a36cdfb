/*
 * Four plain progress indicator kinds, with no attached codes or labels.
 */
package sa.lornelio.data.models

enum class ProgressType {
    MAIN_PROGRESS,
    PAGING_PROGRESS,
    PULL_TO_REFRESH_PROGRESS,
    FULL_PROGRESS
}
