/*
 * A bottom-sheet dialog with a close button, four social links and three pages: terms, privacy
 * policy and about us. Each tap subscribes to one AboutViewModel stream on an IO thread and
 * receives its result on the main thread. Intent streams go to onGetActionIntent and URL streams
 * go to onGetUrl, which opens a custom tab. Errors from every stream go to onError. The view model
 * is created in readArguments and must exist before initViews subscribes to toast messages and
 * before any tap.
 */
package sa.lornelio.ui.settings.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseBottomSheetFragment
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.util.IntentHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import sa.lornelio.data.models.Placeholder
import sa.talviro.ids.R

class AboutFragment : BaseBottomSheetFragment(), ErrorViewListener {

    companion object

    /**
     * Set only in readArguments, and only while the fragment is attached to an activity; any read
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mAboutViewModel: AboutViewModel

    override fun restoreState(savedInstanceState: Bundle?) {
    }

    override fun getLayoutResId(): Int {
        return R.layout.about_fragment
    }

    override fun getThemeResId(): Int? = R.style.CustomBottomSheetDialogTheme

    override fun initViews() {
        // Uses mAboutViewModel, so readArguments must already have run.
        addDisposable(observeToastMessage())
    }

    override fun initComponents() {


    }

    /**
     * Only wires click listeners, and requireView throws unless the view exists. Every tap starts
     * a new subscription, so tapping one row three times makes three subscriptions.
     */
    override fun observeData() {

        requireView().findViewById<AppCompatImageView>(R.id.imgClose).setOnClickListener { closeDialog() }

        requireView().findViewById<RelativeLayout>(R.id.faceBook).setOnClickListener { observeFacebookIntent() }


        requireView().findViewById<RelativeLayout>(R.id.twitter).setOnClickListener { observeTwitterIntent() }


        requireView().findViewById<RelativeLayout>(R.id.instagram).setOnClickListener { observeInstagramIntent() }


        requireView().findViewById<RelativeLayout>(R.id.youtube).setOnClickListener {  observeYoutubeIntent() }


        requireView().findViewById<LinearLayout>(R.id.termsConditions).setOnClickListener { observeTermsUrl() }

        requireView().findViewById<LinearLayout>(R.id.privacyPolicy).setOnClickListener { observePrivacyUrl() }

        requireView().findViewById<LinearLayout>(R.id.aboutEnjoy).setOnClickListener { observeAboutUsUrl() }



    }

    private fun observeFacebookIntent() {
        // subscribeOn moves the stream's work to the IO scheduler, and observeOn brings the
        // emitted Intent back to the main thread before it is started.
        addDisposable(
            mAboutViewModel.faceBookIntent
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    CallbackConsumer(this::onGetActionIntent),
                    CallbackConsumer(this::onError)
                )
        )
    }
    /**
     * The three page links differ only in their source stream; each emitted String is opened by
     * onGetUrl.
     */
    private fun observeTermsUrl() {
        addDisposable(
            mAboutViewModel.termsUrl
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    CallbackConsumer(this::onGetUrl),
                    CallbackConsumer(this::onError)
                )
        )
    }
    private fun observeAboutUsUrl() {
        addDisposable(
            mAboutViewModel.aboutUsUrl
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    CallbackConsumer(this::onGetUrl),
                    CallbackConsumer(this::onError)
                )
        )
    }
    private fun observeTwitterIntent() {
        addDisposable(
            mAboutViewModel.twitterIntent
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    CallbackConsumer(this::onGetActionIntent),
                    CallbackConsumer(this::onError)
                )
        )
    }
    private fun observePrivacyUrl() {
        addDisposable(
            mAboutViewModel.privacyPolicyUrl
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    CallbackConsumer(this::onGetUrl),
                    CallbackConsumer(this::onError)
                )
        )
    }

    private fun observeInstagramIntent() {
        addDisposable(
            mAboutViewModel.instagramIntent
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    CallbackConsumer(this::onGetActionIntent),
                    CallbackConsumer(this::onError)
                )
        )
    }
    private fun observeYoutubeIntent() {
        addDisposable(
            mAboutViewModel.youtubeIntent
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    CallbackConsumer(this::onGetActionIntent),
                    CallbackConsumer(this::onError)
                )
        )
    }
    /**
     * Returns the Disposable instead of registering it, so the caller decides where it is added.
     */
    private fun observeToastMessage(): Disposable {
        //Toast messages
        return mAboutViewModel.showToast
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CallbackConsumer(this::showMessage),
                CallbackConsumer(this::onError)
            )
    }

    private fun closeDialog(){
        dismiss()
    }
    /**
     * requireContext throws if the fragment is no longer attached when the URL arrives.
     */
    private fun onGetUrl(url: String) {
        IntentHelper.openCustomTab(requireContext(), url)
    }
    private fun onGetActionIntent(intent: Intent) {
        // If the helper reports it could not start the intent, the user sees the no_app_to_handle
        // message instead.
        if (!IntentHelper.startActivityIfPossible(intent, requireActivity())) {
            showMessage(R.string.no_app_to_handle)
        }
    }

    override fun readArguments(savedInstanceState: Bundle?) {

        if (activity != null) {
            // Built with appContext rather than the activity.
            val factory = AboutViewModelFactory(
                appContext
            )
            // With this fragment as the owner, ViewModelProvider returns the same instance when
            // the fragment is recreated, and it creates one through the factory only the first
            // time.
            mAboutViewModel = ViewModelProvider(this, factory).get(AboutViewModel::class.java)

        }

    }
    override fun showError(
        context: Context,
        topContainer: View?,
        errorView: View,
        errorModel: Placeholder,
        showShortToast: Boolean,
        fragment: BaseFragment?
    ) {
        // The qualified super call selects ErrorViewListener's implementation and passes every
        // argument through unchanged.
        super<ErrorViewListener>.showError(
            context,
            topContainer,
            errorView,
            errorModel,
            showShortToast,
            fragment
        )

    }


    /**
     * Always true, so this fragment is shown as a bottom sheet.
     */
    override fun shouldUseBottomSheet(): Boolean {
        return true
    }


}
