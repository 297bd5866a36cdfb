/*
 * Says whether a progress indicator shows, and of which ProgressType.
 */
package sa.lornelio.data.models

data class LoadingModel(
    val shouldShow: Boolean,
    val progressType: ProgressType
) {
    val isShouldShow get() = shouldShow
}
