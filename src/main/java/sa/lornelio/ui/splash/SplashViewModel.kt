/*
 * Picks the first screen from the repository's flags and records that the splash sequence has
 * finished. Both results come back as already-completed Observables.
 */
package sa.lornelio.ui.splash

import app.base.PagedListFragment
import io.reactivex.Observable
import sa.lornelio.data.models.LaunchScreen

class SplashViewModel(mSplashRepository: SplashRepository) : PagedListFragment() {

    private val splashRepository: SplashRepository

    init {
        splashRepository = mSplashRepository
    }

    /**
     * Checks run in a fixed order and the first true flag wins. With isLanguageSelected false,
     * isOnBoardingShown true and isLoginRequired true, the result is OB_BOARD, not LOGIN. HOME is
     * returned only when all three flags are false.
     */
    fun getStartRoute(): Observable<LaunchScreen> {

        return if (splashRepository.isLanguageSelected)
            return Observable.just(LaunchScreen.LANGUAGE)
        else if (splashRepository.isOnBoardingShown)
            return Observable.just(LaunchScreen.OB_BOARD)
        else if(splashRepository.isLoginRequired)
            return Observable.just(LaunchScreen.LOGIN)
        else Observable.just(LaunchScreen.HOME)

    }

    /**
     * Writes true to all three flags before emitting, so the writes have happened even if nobody
     * subscribes.
     */
    fun completeSplash(): Observable<Boolean> {
        splashRepository.setSplashShown(true)
        splashRepository.setOnBoardingShown(true)
        splashRepository.setLanguageSelected(true)
        return Observable.just(true)
    }

    /**
     * Cancels the repository's pending work before the base refresh runs.
     */
    override fun onRefresh() {
        splashRepository.cancelAll()
        super.onRefresh()
    }



}

val SplashViewModel.startRoute get() = getStartRoute()
