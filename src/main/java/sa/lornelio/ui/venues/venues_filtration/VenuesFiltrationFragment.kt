/*
 * Bottom-sheet form for editing venue filters: a tags text field and one selected city.
 * readArguments loads the initial tags and city from the fragment arguments into a
 * VenuesFiltrationViewModel scoped to the venue navigation graph. That model's tag and city
 * subjects drive the form, and cities picked in a SelectCityViewModel on the same graph entry flow
 * back into it. Text typed into the field goes back to the model without being republished, so the
 * field and the model do not feed each other in a loop. Submitting or clearing emits the final
 * tags-and-city pair on the model's filtersSubject and then dismisses the sheet.
 */
package sa.lornelio.ui.venues.venues_filtration

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import app.base.BaseBottomSheetFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_venues_filtration.*
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.ui.city.selectCity.SelectCityViewModel
import sa.lornelio.ui.city.selectCity.SelectCityViewModelFactory
import sa.talviro.ids.R

class VenuesFiltrationFragment : BaseBottomSheetFragment() {

    private lateinit var mVenuesFiltrationViewModel: VenuesFiltrationViewModel
    private lateinit var mSelectCityViewModel: SelectCityViewModel

    companion object {
        fun newInstance(selectedCity: Lookup?, tags: String?) =
            VenuesFiltrationFragment().apply {
                arguments = buildArgs(selectedCity, tags)
            }

        /**
         * These keys must match the ones read back in readArguments, and either value may be null.
         */
        private fun buildArgs(selectedCity: Lookup?, tags: String?): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("SELECTED_CITY", selectedCity)
            bundle.putString("TAG", tags)
            return bundle
        }
    }


    override fun shouldUseBottomSheet(): Boolean = true

    private val tagsWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
        // Only stores the text, because setTagsText does not publish. So when showTags calls
        // setText and fires this callback, no feedback loop starts.
        override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
            mVenuesFiltrationViewModel.setTagsText(s?.toString())
        }

        override fun afterTextChanged(p0: Editable?) = Unit
    }

    private fun observeTags(): Disposable = mVenuesFiltrationViewModel.tagsSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ status -> showTags(status) }, this::onError)

    private fun observeCity(): Disposable = mVenuesFiltrationViewModel.citySubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ status -> showSelectedCity(status) }, this::onError)

    /**
     * Receives a city chosen in the selector. applyCity republishes it on citySubject and marks
     * filtersSubject as Idle.
     */
    private fun observeCityPicked(): Disposable = mSelectCityViewModel.getSelectedCitySubject()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ applyCity(it) }, { throwable -> onError(throwable) })

    /**
     * citySubject is a BehaviorSubject, so take(1) receives the current city at once and then
     * completes. Each tap therefore navigates once.
     */
    private fun observeCityNavigation(): Disposable = mVenuesFiltrationViewModel.citySubject
        .take(1)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ status -> navigateWithCity(status) }, this::onError)

    override fun initComponents() {
        // No components to initialize
    }

    override fun getLayoutResId(): Int = R.layout.fragment_venues_filtration

    /**
     * Requires readArguments to have assigned both lateinit view models already. The
     * BehaviorSubjects replay the latest tags and city as soon as these subscribe.
     */
    override fun initViews() {
        addDisposable(observeTags())
        addDisposable(observeCity())
        addDisposable(observeCityPicked())
    }

    override fun getThemeResId(): Int? = R.style.CustomBottomSheetDialogTheme

    override fun observeData() {
        edtTags.addTextChangedListener(tagsWatcher)
        txtClear.setOnClickListener { clearAllFilters() }
        imgClose.setOnClickListener { dismissFragment() }
        txtSelectedCities.setOnClickListener { openCitySelector() }
        btnFilter.setOnClickListener { submitFilters() }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
    }

    override fun readArguments(args: Bundle?) {
        val tags = args?.getString("TAG")
        val selectedCity = args?.getParcelable<Lookup>("SELECTED_CITY")
        initVenuesViewModel(tags, selectedCity)
        initCityViewModel(selectedCity)
    }

    private fun showSelectedCity(status: Resource<Lookup?>) {
        with(txtSelectedCities) {
            // Empty means no city is set, and the field then shows the "any" label.
            if (status.isSuccess) {
                text = status.data?.title
            } else {
                text = getString(R.string.any)
            }
        }
    }

    private fun showTags(status: Resource<String?>) {
        // Success is published only for non-empty tags, so data is non-null here.
        if (status.isSuccess) edtTags.setText(status.data!!)
    }

    private fun navigateWithCity(status: Resource<Lookup?>) {
        // Passes the city id as a string, so a city with id 7 gives "7". With no city, the
        // selector receives "-1".
        if (status.isSuccess) {
            val selectedCity = status.data
            navigateTo(
                VenuesFiltrationNav.buildNavDirections(
                    R.id.venue_nav_graph,
                    true,
                    selectedCity?.id.toString()
                )
            )
        } else {
            // No city selected yet
            navigateTo(
                VenuesFiltrationNav.buildNavDirections(
                    R.id.venue_nav_graph,
                    true,
                    (-1).toString()
                )
            )
        }
    }

    private fun applyCity(selectedCity: Lookup?) {
        mVenuesFiltrationViewModel.selectCity(selectedCity)
        mVenuesFiltrationViewModel.publishLoading()
    }

    private fun openCitySelector() {
        addDisposable(observeCityNavigation())
    }

    private fun submitFilters() {
        // Emits the current tags and city on filtersSubject. It also re-arms applyInitialTags, so
        // the next opening reloads tags from the arguments.
        mVenuesFiltrationViewModel.resetFilters()
        dismissFragment()
    }

    private fun clearAllFilters() {
        // Nulls both filters and emits that empty pair, then resets the city selector model's own
        // stored choice.
        mVenuesFiltrationViewModel.clearFilters()
        mSelectCityViewModel.selectAnyCity()// reset select city view model stored details
        dismiss()
    }

    private fun dismissFragment() {
        dismiss()
    }

    private fun initVenuesViewModel(tags: String?, selectedCity: Lookup?) {
        val factory = VenuesFiltrationViewModelFactory(getAppContext())
        // Scoped to venue_nav_graph, so every destination in that graph using this scope shares
        // this instance and its subjects.
        mVenuesFiltrationViewModel =
            navGraphViewModels<VenuesFiltrationViewModel>(R.id.venue_nav_graph) { factory }.value
        // Argument tags apply only on the first opening after creation or after resetFilters.
        // Later openings keep the tags the user edited.
        mVenuesFiltrationViewModel.applyInitialTags(tags)
        mVenuesFiltrationViewModel.selectCity(selectedCity)
    }

    private fun initCityViewModel(selectedCity: Lookup?) {
        val factory = SelectCityViewModelFactory(getAppContext())
        // Scoping to this back stack entry yields the SelectCityViewModel that other holders of
        // the same entry also get.
        val backStackEntry = findNavController().getBackStackEntry(R.id.venue_nav_graph)
        mSelectCityViewModel = ViewModelProvider(backStackEntry, factory).get(
            SelectCityViewModel::class.java
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
