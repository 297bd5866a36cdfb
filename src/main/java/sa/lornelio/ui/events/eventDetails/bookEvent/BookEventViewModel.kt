/*
 * View model that hands back its fixed URL array as a one-shot stream; errorSubject exposes
 * getProgressSubject's Boolean stream.
 */
package sa.lornelio.ui.events.eventDetails.bookEvent

import io.reactivex.Observable
import app.base.BaseViewModel

class BookEventViewModel(private val bookUrls: Array<String>) : BaseViewModel() {

    val errorSubject: Observable<Boolean> get() = getProgressSubject()

    fun bookUrlsStream(): Observable<Array<String>> {
        return Observable.just(bookUrls)
    }

}
