/*
 * Wraps the fragment's arguments in single-value observables that emit on subscription.
 */
package sa.lornelio.ui.photo_viewer

import android.content.Context
import app.base.BaseViewModel
import io.reactivex.Observable

class PhotoViewerViewModel(mContext : Context, private val photos : ArrayList<String>, private val index : Int, private val eventTitle : String?) : BaseViewModel(){

    fun getPageLabel(pageIndex : Int): Observable<String> {
        // The zero-based page index is shown one-based against the total, so index 0 of four
        // photos gives "1 / 4".
        return Observable.just("${pageIndex + 1} / ${photos.size}")
    }

    val photosAndIndex : Observable<Pair<ArrayList<String>, Int>>
        get() = Observable.just(Pair<ArrayList<String>, Int>(photos, index))

    val eventTitleObservable : Observable<String>
        get() = Observable.just(eventTitle)
}
