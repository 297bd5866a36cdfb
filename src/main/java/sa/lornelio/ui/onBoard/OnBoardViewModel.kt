/*
 * Exposes the onboarding pages and the entry point as single-value Observables, and clears the
 * show-onboarding flag when onboarding completes.
 */
package sa.lornelio.ui.onBoard

import app.base.PagedListFragment
import io.reactivex.Observable
import sa.lornelio.data.models.OnBoardItemModel
import sa.lornelio.data.models.OnBoardingFrom

class OnBoardViewModel(private val repository: OnBoardRepository, private val openFrom: OnBoardingFrom) :
    PagedListFragment() {

    /**
     * Pending repository work is cancelled before the base refresh runs.
     */
    override fun onRefresh() {
        repository.cancelAll()
        super.onRefresh()
    }

    fun getItems(): Observable<List<OnBoardItemModel>> =
        Observable.just(repository.getOnBoardItems())

    fun getOpenFrom(): Observable<OnBoardingFrom> =
        Observable.just(openFrom)

    /**
     * The flag is written synchronously before the Observable is built, so it is saved even if
     * nothing subscribes.
     */
    fun completeOnBoarding(): Observable<Boolean> {
        markOnBoardingSeen()
        return Observable.just(true)
    }

    fun markOnBoardingSeen() {
        repository.saveOnBoardingShown(value = false)
    }
}

fun OnBoardViewModel.observeOpenFrom() = getOpenFrom()

fun OnBoardViewModel.observeItems() = getItems()
