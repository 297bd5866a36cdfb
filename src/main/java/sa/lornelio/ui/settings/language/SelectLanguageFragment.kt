/*
 * Shows a bottom sheet that lists languages and lets the user pick one, save it and restart the
 * main activity. The view model is shared through the settings navigation graph's back-stack
 * entry, so the pending choice lives beyond this sheet. initViews subscribes to the current
 * language, view-model messages and the language list, each on the io scheduler, with results
 * delivered on the main thread. Tapping a row only marks that language as checked; Done saves it
 * and Close clears it.
 */
package sa.lornelio.ui.settings.language

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheetFragment
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.util.LocaleManager
import app.util.IntentHelper as Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.Language
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.ui.settings.language.adapter.LanguageAdapter
import sa.talviro.ids.R
import sa.talviro.ids.ViewIds

class SelectLanguageFragment : BaseBottomSheetFragment(), ErrorViewListener, IndexedConsumer<Checkable<Language>> {
    private lateinit var mSelectLanguageViewModel: SelectLanguageViewModel
    private lateinit var mLanguagesAdapter: LanguageAdapter
    private lateinit var mLanguagesLayoutManager: LinearLayoutManager

    companion object {}

    override fun getLayoutResId(): Int = R.layout.bottomsheet_list_language_fragment

    override fun readArguments(savedInstanceState: Bundle?) {
        // The view model is created only while an activity is attached.
        if (activity != null) {
            val viewModelFactory = SelectLanguageViewModelFactory(
                appContext
            )
            // Scoping to the settings_nav_graph back-stack entry gives every fragment in that
            // graph the same SelectLanguageViewModel instance.
            mSelectLanguageViewModel =
                ViewModelProvider(
                    findNavController().getBackStackEntry(R.id.settings_nav_graph),
                    viewModelFactory
                ).get(SelectLanguageViewModel::class.java)
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {}

    override fun observeData() {
        requireView().findViewById<AppCompatImageView>(ViewIds.imgClose)
            .setOnClickListener {
                // Close drops the checked language and dismisses without saving.
                resetLanguageSelection()
            }
        requireView().findViewById<Button>(ViewIds.btnDone)
            .setOnClickListener {
                // Done saves the checked language; the result arrives in
                // onLanguageSelectedSuccess.
                subscribeToLanguageSelection()
            }
    }

    override fun initComponents() {
        // This fragment is passed as the adapter's IndexedConsumer, so row taps arrive in accept.
        mLanguagesAdapter = LanguageAdapter(appContext, this)
        mLanguagesLayoutManager = LinearLayoutManager(appContext, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.listView).layoutManager =
            mLanguagesLayoutManager
        requireView().findViewById<RecyclerView>(ViewIds.listView).adapter = mLanguagesAdapter
        requireView().findViewById<TextView>(ViewIds.tvTitle)
            .setText(R.string.choose_your_languages)
    }

    private fun resetLanguageSelection() {
        // Null clears the pending choice held in the shared view model.
        mSelectLanguageViewModel.setCheckedLanguage(null)
        dismiss()
    }

    override fun showErrorView(
        context: Context,
        view: View?,
        errorView: View,
        errorModel: Placeholder,
        isBottomSheet: Boolean,
        callBack: BaseFragment?
    ) {
        super.showErrorView(context, view, errorView, errorModel, isBottomSheet, callBack)
    }

    override fun initViews() {
        // The disposables are registered with the base class in this order: current language,
        // messages, then the list.
        addDisposable(subscribeToSelectedLanguage())
        addDisposable(subscribeToMessages())
        addDisposable(loadLanguages())
    }

    private fun subscribeToLanguageSelection(): Disposable {
        // The save runs on the io scheduler, and both callbacks run on the main thread.
        return mSelectLanguageViewModel.saveCheckedLanguage()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FunctionConsumer(this::onLanguageSelectedSuccess), FunctionConsumer(this::onError))
    }

    private fun onLanguageSelectedSuccess(languageIdStatus: Status<String>) {
        // On SUCCESS, the returned language id is applied through LocaleManager, with !! expecting
        // SUCCESS to carry data, and then the main activity restarts with the settings graph id;
        // any other status only dismisses the sheet.
        when (languageIdStatus.getStatus()) {
            ResourceStatus.SUCCESS -> {
                LocaleManager.applyLanguage(
                    appContext, languageIdStatus.getData()!!
                )
                Utils.restartMainActivity(R.id.settings_nav_graph, requireActivity())
            }
            else -> dismiss()
        }
    }

    private fun subscribeToSelectedLanguage(): Disposable {
        // The saved current language is marked in the adapter once it is emitted.
        return mSelectLanguageViewModel.getCurrentLanguage()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateLanguage(it) }, { throwable -> onError(throwable) })
    }

    private fun subscribeToMessages(): Disposable {
        // Messages from the view model's subject are shown through showMessage; stream errors go
        // to onError.
        return mSelectLanguageViewModel.getMessageSubject()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FunctionConsumer(this::showMessage), FunctionConsumer(this::onError))
    }

    private fun loadLanguages(): Disposable {
        // The emitted list replaces the adapter's languages.
        return mSelectLanguageViewModel.getLanguages()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FunctionConsumer(this::updateLanguagesList), FunctionConsumer(this::onError))
    }

    private fun updateLanguagesList(languages: List<Language>) {
        mLanguagesAdapter.setLanguages(languages)
    }

    private fun updateLanguage(language: Language) {
        mLanguagesAdapter.setSelectedLanguage(language)
    }

    override fun getThemeResId(): Int? {
        return R.style.CustomBottomSheetDialogTheme
    }

    override fun accept(item: Checkable<Language>, index: Int) {
        // A tap records the item as checked in the view model and marks it in the adapter at once;
        // nothing is saved until Done, and index is unused.
        mSelectLanguageViewModel.setCheckedLanguage(item.getItem())
        updateLanguage(item.getItem())
    }

    override fun shouldUseBottomSheet(): Boolean
        = true
}
