/*
 * Builds a PhotoViewerViewModel from the photo list, index, title and context it was given. attach
 * passes this factory to the photo gallery factory that the application's appComponent provides.
 */
package sa.lornelio.ui.photo_viewer

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import sa.talviro.ids.EnjoyApplication

class PhotoViewerViewModelFactory(context: Context, private val photos : ArrayList<String>, private val index : Int, private val eventTitle : String?)  : ContextInitializer(context){

    private val mContext : Context = context

    override fun attach(context: Context) {
        ((context.applicationContext) as EnjoyApplication).appComponent.getPhotoGalleryFactory().provide().onNavigate(this)
    }

    /**
     * This returns a PhotoViewerViewModel whatever modelClass is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return PhotoViewerViewModel(mContext, photos, index, eventTitle) as T;
    }
}
