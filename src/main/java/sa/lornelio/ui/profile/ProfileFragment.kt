/*
 * Shows the user's profile or sends them to login, depending on a stored-token check. The view
 * model is created in readArguments. initViews then subscribes to its login observable, so
 * mProfileViewModel, a lateinit field, must already be set before initViews runs. The subscription
 * is handed to addDisposable, and its single Boolean result picks the branch in
 * showProfileOrLogin.
 */
package sa.lornelio.ui.profile

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.util.setStatusBarColor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import sa.lornelio.ui.profile.view_profile.ViewProfileFragment
import sa.talviro.ids.R

class ProfileFragment : BaseFragment() {

    private lateinit var mProfileViewModel: ProfileViewModel

    /**
     * Subscribes to the login state and returns the subscription for the caller to track. Results
     * arrive on the main thread, where fragment transactions and navigation have to run, and
     * errors go to onError.
     */
    private fun clearDisposables(): Disposable {
        return mProfileViewModel.getIsUserLoggedIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showProfileOrLogin(it) }, this::onError)
    }

    /**
     * The factory gets the application context, so the view model holds no reference to this
     * fragment's context.
     */
    private fun setupViewModel() {
        mProfileViewModel =
            ViewModelProvider(this, ProfileViewModelFactory(mContext.applicationContext)).get(
                ProfileViewModel::class.java
            )
    }

    /**
     * Reuses a ViewProfileFragment already held by the child manager under its tag, such as one
     * restored after recreation, before creating a new one. The same tag string is passed back, so
     * the next lookup finds it.
     */
    private fun showProfileOrLogin(isUserLoggedIn: Boolean) {
        if (isUserLoggedIn) {
            val viewProfileFragment: Fragment? =
                childFragmentManager.findFragmentByTag("ViewProfileFragment")
            replaceFragment(
                R.id.frmProfileContainer,
                viewProfileFragment ?: ViewProfileFragment.newInstance(),
                "ViewProfileFragment"
            )
        } else
            navigateTo(
                ProfileFragmentDirections.newActionProfileToLogin(isShowSettings = true, isShowBottomNavigation = true)
            )
    }

    override fun setupToolbar() {}

    /**
     * Builds the view model here, ahead of the subscription made in initViews, and asks for a
     * light status bar.
     */
    override fun readArguments(bundle: Bundle?) {
        setupViewModel()
        setStatusBarColor(isLightStatusBar = true)
    }

    override fun getLayoutId(): Int = R.layout.fragment_profile

    override fun observeData() {}

    override fun initViews() {
        addDisposable(clearDisposables())
    }

    override fun restoreState(bundle: Bundle?) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
