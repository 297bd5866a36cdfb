/*
 * Exposes the repository's login check as an Observable. The check runs when getIsUserLoggedIn is
 * called, and that one value is emitted on subscription.
 */
package sa.lornelio.ui.profile

import android.content.Context
import app.base.BaseViewModel
import io.reactivex.Observable

class ProfileViewModel(mContext: Context, private val profileRepository: ProfileRepository) :
    BaseViewModel() {

    fun getIsUserLoggedIn(): Observable<Boolean> =
        Observable.just(profileRepository.getIsUserLoggedIn())
}
