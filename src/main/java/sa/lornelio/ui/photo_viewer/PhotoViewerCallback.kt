/*
 * Receives a PhotoViewModelFactory on attach; CallbackProvider supplies the instance.
 */
package sa.lornelio.ui.photo_viewer

interface PhotoViewerCallback {
    fun onEvent(factory: PhotoViewModelFactory)

    interface CallbackProvider {
        fun provide(): PhotoViewerCallback
    }

}
