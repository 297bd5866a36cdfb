/*
 * Shows a bottom sheet where the user rates an event or a venue. readArguments builds two view
 * models from the navigation arguments: a rating model owned by this fragment, and a loading model
 * shared through a navigation graph's back stack entry. Both lateinit models must be set before
 * any subscribe helper runs, or Kotlin throws UninitializedPropertyAccessException. Each stream is
 * subscribed on the io scheduler and observed on the main thread, and its values fill the title,
 * rating bar, reviewer count and average rating. The done button sends the bar's value through the
 * rating model, and a successful response is handed to the shared loading model before the sheet
 * closes.
 */
package sa.lornelio.ui.venues.rate

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import app.base.BaseBottomSheetFragment
import app.base.ErrorViewListener
import app.ui.loading.LoadingViewModel
import app.ui.loading.LoadingViewModelFactory
import app.util.gone
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.dto.RateResponse
import sa.lornelio.data.models.navigation_component_dto.RateArguments
import sa.lornelio.data.models.profileedit.RateStatus
import sa.talviro.ids.R

class RateFragment : BaseBottomSheetFragment(), ErrorViewListener {

    /**
     * Created in initViewModel with a ViewModelProvider scoped to this fragment.
     */
    private lateinit var mRateViewModel: RateViewModel
    /**
     * Scoped to the back stack entry of the graph named in the arguments, so every destination
     * using that entry gets this same instance.
     */
    private lateinit var mRefreshViewModel: LoadingViewModel

    /**
     * Every subscribe helper follows one pattern: it returns the Disposable for initViews to
     * register, and stream errors go to onError.
     */
    private fun subscribeCurrentUserRating(): Disposable {
        return mRateViewModel.currentUserRate.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onGetCurrentUserRating(it) }, { onError(it) })
    }

    private fun subscribeRatingType(): Disposable {
        return mRateViewModel.rateType.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onGetRatingType(it) }, { onError(it) })
    }

    private fun subscribeReviewersCount(): Disposable {
        return mRateViewModel.countOfReviewers.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onGetCurrentReviewersCount(it) }, { onError(it) })
    }

    private fun subscribeAllUserRating(): Disposable {
        return mRateViewModel.allUsersRate.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onGetAllUserRating(it) }, { onError(it) })
    }

    private fun subscribeLoadingProgress(): Disposable {
        return mRateViewModel.stateSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showProgress(it) }, { onError(it) })
    }

    private fun subscribeRefreshLoading(): Disposable {
        return mRefreshViewModel.stateSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showProgress(it) }, { onError(it) })
    }

    private fun subscribeRefreshMessages(): Disposable {
        return mRefreshViewModel.messageSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showMessage(it) }, { onError(it) })
    }

    /**
     * Values from progressSubject go to showError, which has an empty body here, so they have no
     * visible effect.
     */
    private fun subscribeRefreshStatus(): Disposable {
        return mRefreshViewModel.progressSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showError(it) }, { onError(it) })
    }

    private fun subscribeValidationErrors(): Disposable {
        return mRateViewModel.statusSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onValidationError(it) }, { onError(it) })
    }

    /**
     * The bar's Float rating is truncated toward zero, so 3.5 becomes 3. If the view is already
     * gone, null is passed to rate.
     */
    private fun submitRating() {
        mRateViewModel.rate(
                view?.findViewById<AppCompatRatingBar>(R.id.rbRating)
                        ?.rating
                        ?.toInt()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onRateSubmitted(it) }, { onError(it) })
                .also(::addDisposable)
    }

    override fun initViews() {
        subscribeRefreshStatus().also(::addDisposable)
        subscribeRefreshMessages().also(::addDisposable)
        subscribeRefreshLoading().also(::addDisposable)
        subscribeLoadingProgress().also(::addDisposable)
        subscribeRatingType().also(::addDisposable)
        subscribeCurrentUserRating().also(::addDisposable)
        subscribeValidationErrors().also(::addDisposable)
        subscribeReviewersCount().also(::addDisposable)
        subscribeAllUserRating().also(::addDisposable)
    }

    override fun getThemeResId(): Int? =
            R.style.CustomBottomSheetDialogTheme

    /**
     * Besides its name, this method wires the clicks: close dismisses without submitting, and done
     * submits.
     */
    override fun observeData() {
        requireView().findViewById<AppCompatImageView>(R.id.imgClose)
                .setOnClickListener { dismiss() }
        requireView().findViewById<Button>(R.id.btnDone)
                .setOnClickListener { submitRating() }
    }

    override fun readArguments(args: Bundle?) {
        // navArgs is a lazy delegate, so the bundle is read here on first access rather than from
        // the args parameter.
        val safeArgs: RateFragmentArgs by navArgs()
        val rateArguments: RateArguments =
                safeArgs.rateArguments
        initViewModel(rateArguments)
        initRefreshViewModel(rateArguments.navGraphId)
    }

    protected fun showError(show: Boolean) {
    }

    /**
     * A count of zero hides the text. Any other count is formatted into total_rating; for example,
     * 12 is passed as the argument.
     */
    private fun onGetCurrentReviewersCount(count: Int) {
        if (count == 0) {
            requireView().findViewById<TextView>(R.id.txtNumberOfReviewers).gone()
        } else {
            requireView().findViewById<TextView>(R.id.txtNumberOfReviewers).text =
                    mContext.getString(R.string.total_rating, count)
        }
    }

    private fun onGetAllUserRating(rate: Float) {
        // Only an exact 0f hides the text. Other values show Float's string form, so 4.25 shows as
        // "4.25" with no rounding.
        if (rate == 0f) {
            requireView().findViewById<TextView>(R.id.txtTotalUsersRating).gone()
        } else {
            requireView().findViewById<TextView>(R.id.txtTotalUsersRating).text =
                    "$rate"
        }
    }

    private fun onGetRatingType(rateType: Int) {
        // A rating type of 0 means an event is being rated, anything else a venue
        if (rateType == 0) {
            requireView().findViewById<TextView>(R.id.txtTitle).text =
                    getString(R.string.rateEvent)
        } else {
            requireView().findViewById<TextView>(R.id.txtTitle).text =
                    getString(R.string.rateVenue)
        }
    }

    private fun onGetCurrentUserRating(value: Float) {
        // Sets the bar to the value the rating model emits for the current user.
        requireView().findViewById<AppCompatRatingBar>(R.id.rbRating).rating = value
    }

    /**
     * first is a string resource id, and !! throws a NullPointerException if it is null for
     * SameRate or EmptyRate. Every other status is ignored.
     */
    private fun onValidationError(it: Pair<Int?, RateStatus>) {
        when (it.second) {
            RateStatus.SameRate,
            RateStatus.EmptyRate -> {
                showMessage(getString(it.first!!))
            }
            else -> {}
        }
    }

    /**
     * Each failure status shows only the placeholder title, which may be null.
     */
    private fun onRateSubmitted(rateResponse: Resource<RateResponse>) {

        when (rateResponse.status) {
            ResourceStatus.SUCCESS -> {
                showMessage(rateResponse.placeholder?.title)
                // The !! throws if a SUCCESS response carries no data. Dismiss runs only after the
                // shared model has received the response.
                mRefreshViewModel.showLoading(rateResponse.data!!)
                dismiss()
            }
            ResourceStatus.NO_NETWORK,
            ResourceStatus.ERROR,
            ResourceStatus.SERVER_ERROR -> {
                showMessage(rateResponse.placeholder?.title)
            }
            ResourceStatus.NOT_AUTHORIZED -> showMessage(rateResponse.placeholder?.title)
            else -> {}
        }
    }

    private fun initViewModel(rateArguments: RateArguments) {
        // The factory receives the whole argument object, so the rating model gets everything that
        // was passed in through navigation.
        val rateViewModelFactory =
                RateViewModelFactory(mContext, rateArguments)

        mRateViewModel =
                ViewModelProvider(this, rateViewModelFactory).get(RateViewModel::class.java)
    }

    private fun initRefreshViewModel(navGraphId: Int) {
        val factory = LoadingViewModelFactory(mContext.applicationContext)

        // getBackStackEntry throws IllegalArgumentException if navGraphId is not on the current
        // back stack.
        mRefreshViewModel = ViewModelProvider(
                findNavController().getBackStackEntry(navGraphId),
                factory
        )
                .get(
                        LoadingViewModel::class.java
                )
    }

    override fun getLayoutResId(): Int =
            R.layout.fragment_rate

    override fun shouldUseBottomSheet(): Boolean = true

    /**
     * Left empty. Setup happens in readArguments, initViews and observeData instead.
     */
    override fun initComponents() {

    }

    override fun restoreState(savedState: Bundle?) {

    }
}
