/*
 * Shows a searchable bottom-sheet list of country phone codes and passes the tapped one back
 * through a shared CountryCodeViewModel. readArguments creates that view model, so it must run
 * before initViews and observeData, which subscribe to it and attach listeners. Country lists
 * reach the screen only through getCountriesObservable. Searches typed into edtSearch push new
 * lists into that same stream, and onCountryCodesLoaded renders whatever arrives. Each
 * subscription is handed to addDisposable.
 */
package sa.lornelio.ui.countrycodespicker

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheetFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import com.ixnonix.countrycodes.CountryCode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_country_code.*
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.ui.countrycodespicker.adapter.CountryCodeAdapter
import sa.talviro.ids.R

class CountryCodeFragment : BaseBottomSheetFragment(),
    IndexedConsumer<CountryCode>, ErrorViewListener {

    /**
     * Publishes the choice on the view model's selected-country subject, then closes the sheet.
     */
    override fun onItemClick(item: CountryCode, position: Int) {
        mCountryCodeViewModel.selectCountry(item)
        dismiss()
    }

    override fun getLayoutResId(): Int =
        R.layout.fragment_country_code

    override fun shouldUseBottomSheet(): Boolean = true

    private lateinit var mCountryCodeViewModel: CountryCodeViewModel
    private lateinit var mCountryCodesAdapter: CountryCodeAdapter
    /**
     * Each text change starts a new search subscription; its result is not read here but arrives
     * on the countries stream.
     */
    private val searchTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            addDisposable(searchCountries(charSequence))
        }

        override fun afterTextChanged(editable: Editable?) {}
    }

    protected override fun readArguments(bundle: Bundle?) {
        initViewModel()
    }

    protected override fun initViews() {
        addDisposable(observePublishers())
        addDisposable(clearDisposables())
    }

    protected override fun observeData() {
        edtSearch.addTextChangedListener(searchTextWatcher)
        imgClose.setOnClickListener { dismiss() }
    }

    /**
     * Subscribes to the country list stream with work on the io scheduler. Results go to
     * onCountryCodesLoaded on the main thread, and stream errors go to onError.
     */
    private fun clearDisposables(): Disposable {
        return mCountryCodeViewModel.getCountriesObservable().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> onCountryCodesLoaded(result) },
                { throwable -> onError(throwable) })
    }

    override fun getThemeResId(): Int? =
        R.style.CustomBottomSheetDialogTheme

    protected override fun initComponents() {
        setupRecyclerView()
    }

    protected override fun restoreState(bundle: Bundle?) {}

    /**
     * errorSubject is the view model's progressSubject; each emitted Boolean toggles the error
     * layout.
     */
    private fun observePublishers(): Disposable {
        return mCountryCodeViewModel.errorSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showError, this::onError)
    }

    private fun initViewModel() {
        // The view model is scoped to the back stack entry of args.navGraphId, so other
        // destinations that ask that entry for a CountryCodeViewModel get the same instance and
        // its selection.
        val args: CountryCodeFragmentArgs by navArgs()
        val factory = CountryCodesViewModelFactory(this.appContext)
        mCountryCodeViewModel = ViewModelProvider(
            findNavController().getBackStackEntry(args.navGraphId),
            factory
        ).get(CountryCodeViewModel::class.java)
        // Sets which country gets marked as selected when the list is built.
        mCountryCodeViewModel.setSelectedCountry(args.currentSelectedPhoneCode)
    }

    private fun setupRecyclerView() {
        mCountryCodesAdapter = CountryCodeAdapter(appContext, this)
        val layoutManager = LinearLayoutManager(appContext, RecyclerView.VERTICAL, false)

        rvCountryCodes.layoutManager = layoutManager
        rvCountryCodes.adapter = mCountryCodesAdapter
    }

    protected fun showError(isError: Boolean) {
        setErrorVisible(layoutError, isError)
    }

    private fun searchCountries(charSequence: CharSequence?): Disposable {
        return mCountryCodeViewModel.searchCountries(charSequence.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * result.first is the Arabic-language flag from the view model and feeds setShowSelection.
     * result.second holds the list or, on failure, a placeholder such as NoResults from an empty
     * search.
     */
    private fun onCountryCodesLoaded(result: Pair<Boolean, Resource<ArrayList<CountryCode>>>) {
        when (result.second.status) {
            ResourceStatus.SUCCESS -> {
                toggleViews(
                    rvCountryCodes,
                    layoutError
                )
                mCountryCodesAdapter.setShowSelection(result.first)
                // data is asserted non-null; every Success the view model emits wraps a list.
                mCountryCodesAdapter.setItems(result.second.data!!)
            }
            else -> showErrorView(
                appContext,
                rvCountryCodes,
                layoutError,
                result.second.placeholder!!
            )
        }
    }
}
