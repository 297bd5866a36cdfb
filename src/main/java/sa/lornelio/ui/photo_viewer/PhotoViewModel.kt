package sa.lornelio.ui.photo_viewer

import android.content.Context
import app.base.BaseViewModel
import io.reactivex.Single

class PhotoViewModel constructor(mContext: Context, private val url: String) : BaseViewModel() {
    /**
     * Each read builds a new Single that emits the URL given at construction and never errors.
     */
    val photo: Single<String>
        /**
         * Gets the photo to display
         *
         * @return the photo to display
         */
        get() = Single.just(url)
}
