/*
 * Builds a PhotoViewModel for one URL. On attach, it passes itself to the PhotoViewerCallback
 * provided by the application's component.
 */
package sa.lornelio.ui.photo_viewer

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import sa.talviro.ids.EnjoyApplication

class PhotoViewModelFactory(private val context: Context, private val url: String) :
    ContextInitializer(context) {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A PhotoViewModel is returned whatever modelClass asks for.
        return PhotoViewModel(context, url) as T
    }

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication)
            .appComponent
            .getPhotoViewerFactory()
            .provide()
            .onEvent(this)
    }
}
