/*
 * saveLanguage writes the tag and clears the show-language flag as soon as it is called, before
 * any subscription. It then returns a one-item Observable of that tag.
 */
package sa.lornelio.ui.language

import app.base.PagedListFragment
import io.reactivex.Observable

class LanguageViewModel(mLanguageRepository: LanguageRepository) : PagedListFragment() {

    private val repository: LanguageRepository = mLanguageRepository

    fun saveLanguage(language : String) : Observable<String> {
        repository.addTag(language)
        repository.setSelectionFlag(false)
        return Observable.just(language)
    }

    override fun onRefresh() {
        // Repository work is cancelled before the parent refresh logic runs.
        repository.cancelAll()
        super.onRefresh()
    }


}
