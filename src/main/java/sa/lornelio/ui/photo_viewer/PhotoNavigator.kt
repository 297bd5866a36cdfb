/*
 * Navigation callback taking an optional viewer factory, obtained through NavigatorProvider.
 */
package sa.lornelio.ui.photo_viewer

interface PhotoNavigator {
    fun onNavigate(factory: PhotoViewerViewModelFactory?)

    interface NavigatorProvider {
        fun provide(): PhotoNavigator
    }
}
