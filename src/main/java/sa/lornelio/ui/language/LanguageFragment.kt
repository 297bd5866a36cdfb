/*
 * Lets the user pick Arabic or English. Tapping a button runs LanguageViewModel.saveLanguage with
 * a locale tag. The emitted tag is applied to the app context, and then the main activity restarts
 * at the onboarding destination. The view model is created in readArguments, so the buttons wired
 * in observeData work only after arguments have been present.
 */
package sa.lornelio.ui.language

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.util.IntentHelper
import app.util.LocaleManager
import app.onboarding.AnimationHelper
import app.util.setStatusBarColor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import sa.lornelio.data.models.Placeholder
import sa.talviro.ids.R
import sa.talviro.ids.ViewIds

class LanguageFragment : BaseFragment(),
    ErrorViewListener {

    companion object

    private lateinit var mLanguageViewModel: LanguageViewModel

    /**
     * The view model is created only when arguments is non-null. Without arguments the lateinit
     * field stays unset, and a language tap would throw.
     */
    override fun readArguments(bundle: Bundle?) {
        if (arguments != null) {
            val languageViewModelFactory = LanguageViewModelFactory(this.getAppContext())

            mLanguageViewModel = ViewModelProvider(
                this,
                languageViewModelFactory
            ).get(LanguageViewModel::class.java)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.language_fragment
    }

    override fun initViews() {
    }


    override fun restoreState(bundle: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Besides setting a light status bar, this hides any progress and fades the main container in.
     */
    override fun setupToolbar() {
        hideProgress()
        clearDisposables()
        setStatusBarColor(isLightStatusBar = true)
    }

    // Fades the main container in.
    private fun clearDisposables() {
        requireView().findViewById<ConstraintLayout>(ViewIds.main_container).also {
            AnimationHelper.fadeIn(it)
        }
    }

    override fun observeData() {
        requireView().findViewById<Button>(ViewIds.btnArabic).setOnClickListener {
            // The buttons pass fixed language-region tags, and these same strings are saved and
            // later applied as the locale.
            saveLanguage("ar-SA")
        }
        requireView().findViewById<Button>(ViewIds.btnEnglish).setOnClickListener {
            saveLanguage("en-US")
        }
    }

    /**
     * Subscription happens on the io scheduler and results arrive on the main thread. The
     * disposable is registered through addDisposable. Failures go to onError instead of
     * navigating.
     */
    private fun saveLanguage(tag: String) {
        mLanguageViewModel.saveLanguage(tag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { this.navigateToOnboarding(it) },
                Consumer { throwable -> onError(throwable) }
            ).also {
                addDisposable(it)
            }
    }

    /**
     * The locale is applied before the restart, so the restarted activity starts with the new
     * language already set.
     */
    private fun navigateToOnboarding(tag: String) {
        LocaleManager.applyLanguage(this.getAppContext(), tag)
        IntentHelper.restartMainActivity(R.id.onBoardFragment, requireActivity())
    }

    override fun showErrorView(
        context: Context,
        view: View?,
        errorView: View,
        errorModel: Placeholder,
        canRetry: Boolean,
        listener: BaseFragment?
    ) {
        // The call names ErrorViewListener explicitly, so the interface's implementation runs and
        // no other inherited one does.
        super<ErrorViewListener>.showErrorView(context, view, errorView, errorModel, canRetry, listener)
    }

}
