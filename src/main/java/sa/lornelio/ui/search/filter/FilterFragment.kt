/*
 * Bottom-sheet screen for narrowing an event search. It builds chip groups for date, audience,
 * children and price, a horizontal category list and two date pickers, and sends every choice to a
 * FilterViewModel shared across the search navigation graph. initViews subscribes to the view
 * model's streams, and observeData wires the click handlers. The search, clear and current-city
 * streams are subscribed only when their view is tapped; search and clear close the sheet once the
 * view model reports true. Views are looked up through a per-view cache that onDestroyView
 * empties.
 */
package sa.lornelio.ui.search.filter

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheetFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.util.LocaleManager
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.ixnonix.datetimepicker.view.DateTimePicker
import com.ixnonix.datetimepicker.view.listeners.DateSelectedListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.Audience as EventAudience
import sa.lornelio.data.models.AccessFilter as EventChildren
import sa.lornelio.data.models.DateFilter as EventDate
import sa.lornelio.data.models.PriceFilter as EventPrice
import sa.lornelio.data.models.FilterData
import sa.lornelio.data.models.FilterStatus
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.dto.LocalLookup
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.navigation_component_dto.SelectCityArguments
import sa.lornelio.ui.city.selectCity.SelectCityViewModel
import sa.lornelio.ui.city.selectCity.SelectCityViewModelFactory
import sa.lornelio.ui.interests.adapter.InterestsAdapter
import sa.talviro.ids.R

/**
 * A simple [Fragment] subclass.
 * Use the [FilterFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class FilterFragment : BaseBottomSheetFragment(), ErrorViewListener, IndexedConsumer<Checkable<Lookup>> {


    /**
     * Scoped to the search_nav_graph entry rather than to this fragment, so other destinations in
     * that graph see the same filter state and it outlives this sheet.
     */
    private val filterViewModel by navGraphViewModels<FilterViewModel>(R.id.search_nav_graph) {
        FilterViewModelFactory(requireContext())
    }
    /**
     * Assigned in readArguments from the same graph entry so the city picker shares it; any
     * observer or click handler that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSelectCityViewModel: SelectCityViewModel

    /**
     * Built in initComponents with this fragment as its IndexedConsumer, so category taps arrive
     * in accept.
     */
    private lateinit var mCategoriesAdapter: InterestsAdapter
    private lateinit var mCategoriesLayoutManager: LinearLayoutManager

    /**
     * Only calendar.time is used; the year, month and day parameters are ignored. The start date
     * is stored before updateDateRange is called.
     */
    private var fromDateListener: DateSelectedListener =
        object : DateSelectedListener {
            override fun onDateSelected(calendar: Calendar, year: Int, month: Int, day: Int) {
                filterViewModel.setFromDate(calendar.time)
                filterViewModel.updateDateRange()
            }
        }

    /**
     * Mirror of fromDateListener for the end picker: it stores the end date, then calls
     * updateDateRange.
     */
    private var toDateListener: DateSelectedListener =
        object : DateSelectedListener {
            override fun onDateSelected(calendar: Calendar, year: Int, month: Int, day: Int) {
                filterViewModel.setToDate(calendar.time)
                filterViewModel.updateDateRange()
            }
        }


    /**
     * Every observer below follows this shape: work is subscribed on the io scheduler and
     * delivered on the main thread because the consumer touches views, and a stream error goes to
     * onError and ends that subscription.
     */
    private fun observeEndDate(): Disposable = filterViewModel.getEndDate()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer {
            setToPicker(it)
        }, Consumer {
            onError(it)
        })


    private fun observeErrorVisibility() = filterViewModel.errorVisibility
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer {
            showError(it)
        }, Consumer {
            onError(it)
        })

    /**
     * Emissions whose data is null leave the city label unchanged, because setSelectedCity skips
     * null.
     */
    private fun observeSelectedCity() =
        filterViewModel.mSelectedCityStatus
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                setSelectedCity(it.data)
            }, Consumer {
                onError(it)
            })

    private fun observeFilterData() =
        filterViewModel.getFilterData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                onFilterDataRetrieved(it)
            }, Consumer {
                onError(it)
            })

    private fun observeLoading() = filterViewModel.loading
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer {
            showProgress(it)
        }, Consumer {
            onError(it)
        })

    /**
     * Subscribed from the btnFilter click rather than initViews, so each tap adds one more
     * subscription to the base class's disposables.
     */
    private fun observeSearchSelected() = filterViewModel.onFilterSearchSelected
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer {
            onSearchSelectedSuccess(it)
        }, Consumer {
            onError(it)
        })

    /**
     * Cities chosen on the picker screen come back through the shared SelectCityViewModel and are
     * forwarded to filterViewModel.onCitySelected.
     */
    private fun observeSelectedCities() = mSelectCityViewModel.getSelectedCitySubject()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer {
            confirmCity(it)
        }, Consumer {
            onError(it)
        })

    private fun observeCheckedCategories(): Disposable = filterViewModel.mCheckedCategories
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer {
            setCategories(it)
        }, Consumer {
            onError(it)
        })

    private fun observeStartDate(): Disposable =
        filterViewModel.getStartDate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                setFromPicker(it)
            }, Consumer {
                onError(it)
            })


    private fun observeMessage() =
        filterViewModel.showToast
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                showMessage(it)
            }, Consumer {
                onError(it)
            })


    private fun observeErrorValue() = filterViewModel.errorValue
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer {
            setErrorValue(it)
        }, Consumer {
            onError(it)
        })

    /**
     * Subscribed only when the city label is tapped; the emitted current city decides which id the
     * picker opens with.
     */
    private fun observeCurrentSelection() = filterViewModel.getCurrentCity()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer {
            openCityPicker(it)
        }, Consumer {
            onError(it)
        })


    /**
     * Registers ten long-lived subscriptions. Clear, search and current-city subscriptions are
     * added later from click handlers. observeSelectedCities reads mSelectCityViewModel, so
     * readArguments must already have run.
     */
    override fun initViews() {

        addDisposable(observeErrorVisibility())

        addDisposable(observeMessage())

        addDisposable(observeLoading())

        addDisposable(observeFilterData())

        addDisposable(observeSelectedCities())

        addDisposable(observeSelectedCity())

        addDisposable(observeStartDate())

        addDisposable(observeEndDate())

        addDisposable(observeErrorValue())

        addDisposable(observeCheckedCategories())

    }

    override fun getLayoutResId(): Int =
        R.layout.filter_events_fragment

    override fun shouldUseBottomSheet(): Boolean =
        true

    override fun getThemeResId(): Int? =
        R.style.CustomBottomSheetDialogTheme


    /**
     * The adapter and layout manager must exist before filter data or checked categories arrive,
     * since setCategoryOptions and setCategories call the lateinit adapter directly.
     */
    override fun initComponents() {
        mCategoriesAdapter =
            InterestsAdapter(getAppContext(), R.layout.item_interests_list, this, true)

        mCategoriesLayoutManager = LinearLayoutManager(getAppContext(), RecyclerView.HORIZONTAL, false)

        (findViewCached(R.id.rvCategories) as RecyclerView).apply {
            layoutManager = mCategoriesLayoutManager
            adapter = mCategoriesAdapter
        }
    }
    

    /**
     * Only attaches listeners. Each listener subscribes or forwards on demand, so nothing here
     * emits on its own.
     */
    override fun observeData() {

        (findViewCached(R.id.tvClear) as TextView).setOnClickListener {
            subscribeClearFilter()
        }

        (findViewCached(R.id.btnFilter) as Button).setOnClickListener {
            addDisposable(observeSearchSelected())
        }

        (findViewCached(R.id.txtSelectedCities) as TextView).setOnClickListener {
            subscribeCurrentSelection()
        }


        (findViewCached(R.id.fromPicker) as DateTimePicker).setDateSelectedListener(fromDateListener)
        (findViewCached(R.id.toPicker) as DateTimePicker).setDateSelectedListener(toDateListener)

    }

    /**
     * Success passes the current city's id as text. Any other status opens the picker with "-1",
     * the id readArguments gives the "any" city. Both paths allow an "any" option and target the
     * search graph.
     */
    private fun openCityPicker(status: Resource<Lookup>) {
        val navId: Int? = R.id.search_nav_graph
        if (status.isSuccess) {
            val direction = SelectCityArguments(
                navGraphId = navId,
                displayAny = true,
                selectedCity = status.data?.id.toString()
            )
            navigateTo(SearchFilterNavigator.toNavDirections(direction))
        } else {
            navigateTo(
                SearchFilterNavigator.toNavDirections(
                    SelectCityArguments(
                        navGraphId = navId,
                        displayAny = true,
                        selectedCity = (-1).toString()
                    )
                )
            )
        }
    }

    /**
     * Takes the SelectCityViewModel from the search graph's back stack entry instead of this
     * fragment, so the picker and this sheet share one instance.
     */
    override fun readArguments(bundle: Bundle?) {
        val factory = SelectCityViewModelFactory(getAppContext())
        val navBackStackEntry = findNavController().getBackStackEntry(R.id.search_nav_graph)
        mSelectCityViewModel = ViewModelProvider(
            navBackStackEntry,
            factory
        ).get(SelectCityViewModel::class.java)

        // Each time this runs, the filter's city is reset to id -1 titled with the localized "any"
        // string.
        filterViewModel.selectCity(Lookup(id = -1, title = getString(R.string.any)))

    }

    override fun restoreState(bundle: Bundle?) {
    }


    fun showError(show: Boolean) {
        showErrorView(findViewCached(R.id.layoutError) as LinearLayout, show)
    }

    /**
     * Showing plays scale_down and hiding plays scale_up. Visibility changes right after the
     * animation starts, not when it ends. The animation is skipped when the fragment has no view.
     */
    private fun showCustomDate(show: Boolean) {
        val customDateLayout = view?.findViewById<ConstraintLayout>(R.id.clCustomDate)
        if (show) {
            val animation = AnimationUtils.loadAnimation(getAppContext(), R.anim.scale_down)
            customDateLayout?.startAnimation(animation)
            (findViewCached(R.id.clCustomDate) as ConstraintLayout).visibility = View.VISIBLE
        } else {
            val animation = AnimationUtils.loadAnimation(getAppContext(), R.anim.scale_up)
            customDateLayout?.startAnimation(animation)
            (findViewCached(R.id.clCustomDate) as ConstraintLayout).visibility = View.GONE
        }
    }

    /**
     * Non-success resources are ignored. A success is assumed to carry a calendar, and `!!` throws
     * if it does not.
     */
    private fun setFromPicker(it: Resource<Calendar>) {
        if (it.isSuccess) {
            (findViewCached(R.id.fromPicker) as DateTimePicker).setSelectedValue(it.data!!)
        }
    }

    private fun setToPicker(it: Resource<Calendar>) {
        if (it.isSuccess) {
            (findViewCached(R.id.toPicker) as DateTimePicker).setSelectedValue(it.data!!)
        }
    }

    private fun setSelectedCity(city: Lookup?) {
        if (city != null) {
            (findViewCached(R.id.txtSelectedCities) as TextView).text = city.title
        }
    }

    private fun confirmCity(city: Lookup?) {
        filterViewModel.onCitySelected(city)
    }

    private fun setCategories(categories: List<Lookup>) {
        mCategoriesAdapter.replaceItems(categories)
    }

    /**
     * Only the first element of the pair is used, passed to showMessage as a code; the second is
     * ignored, and a null code shows nothing.
     */
    private fun setErrorValue(value: Pair<Int?, *>) {
        val code = value.first
        if (code != null) {
            showMessage(code)
        }
    }

    /**
     * Clears the shared city selection and its subject before subscribing, so a city left from the
     * picker is not re-applied after the reset. Each clear tap adds another subscription.
     */
    private fun observeClear(): Disposable {
        mSelectCityViewModel.setSelectedCity(null)
        mSelectCityViewModel.resetSelectedCitySubject()
        return filterViewModel.onClearFilter
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                onFilterCleared(it)
            }, Consumer {
                onError(it)
            })
    }

    /**
     * Only true closes the sheet; false keeps it open with no further action.
     */
    private fun onFilterCleared(status: Boolean) {
        if (status) {
            close()
        }
    }

    private fun onSearchSelectedSuccess(success: Boolean) {
        if (success) {
            close()
        }
    }

    private fun subscribeClearFilter() {
        addDisposable(observeClear())
    }

    private fun subscribeCurrentSelection() {
        addDisposable(observeCurrentSelection())
    }

    /**
     * SUCCESS assumes non-null data, and the four error statuses assume a non-null placeholder;
     * `!!` throws otherwise. NOT_AUTHORIZED goes to the base handler, and any other status is
     * ignored.
     */
    private fun onFilterDataRetrieved(filterStatus: Pair<FilterStatus, Resource<FilterData>>) {
        when (filterStatus.second.status) {
            ResourceStatus.SUCCESS -> {
                setFilterData(filterStatus.second.data!!, filterStatus.first)
                hideErrorView(
                    findViewCached(R.id.main_filter_container) as ConstraintLayout?,
                    findViewCached(R.id.layoutError) as LinearLayout
                )
            }
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> handleErrorView(
                getAppContext(),
                findViewCached(R.id.main_filter_container) as ConstraintLayout?,
                findViewCached(R.id.layoutError) as LinearLayout,
                filterStatus.second.placeholder!!
            )
            ResourceStatus.NOT_AUTHORIZED -> handleUnauthorized()
            else -> {}

        }
    }

    /**
     * The city label is set first, then each section is rebuilt from its options plus the status's
     * current selection.
     */
    private fun setFilterData(filterData: FilterData, status: FilterStatus) {
        setSelectedCity(status.city)
        setDatesChips(filterData.dates, status.selectedDate)
        setCategoryOptions(filterData.categories, status.selectedCategories)
        setAudienceChips(filterData.audiences, status.selectedAudiences)
        setChildrenChips(filterData.children, status.selectedChildren)
        setPriceChips(filterData.prices, status.selectedPrice)
    }

    /**
     * On success, the full list is handed to updateItems, then the selected categories to
     * replaceItems, in that order. Any other status hides the list and its title, and nothing here
     * shows them again.
     */
    private fun setCategoryOptions(categories: Resource<List<Lookup>>, selectedCategories: ArrayList<Lookup>) {
        when (categories.status) {
            ResourceStatus.SUCCESS -> {
                mCategoriesAdapter.updateItems(categories.data ?: emptyList())
                mCategoriesAdapter.replaceItems(selectedCategories)
            }
            else -> {
                (findViewCached(R.id.rvCategories) as RecyclerView).visibility = View.GONE
                (findViewCached(R.id.tvCategoryTitle) as TextView).visibility = View.GONE
            }
        }
    }

    /**
     * Chip ids are the lookup ids, so a later emission finds the chip already in the group and
     * adds no duplicate. The custom-date entry gets the drop-down style.
     */
    private fun setDatesChips(dates: List<LocalLookup>, selectedDate: LocalLookup?) {
        dates.forEach {
            val chip = if (it.id != EventDate.CUSTOM_DATE.id) {
                Chip(getAppContext(), null, R.attr.CustomChipStyle)
            } else {
                Chip(getAppContext(), null, R.attr.DropDownChipStyle)
            }
            chip.isCheckable = true
            chip.id = it.id
            // Titles are always resolved with the English locale from LocaleManager, whatever the
            // device locale is.
            chip.text = it.title.resolve(getAppContext(), LocaleManager.getEnglishLocale())
            if ((findViewCached(R.id.datesChips) as ChipGroup).findViewById<Chip>(chip.id) == null) {
                (findViewCached(R.id.datesChips) as ChipGroup).addView(chip)
            }
            if (it.id != EventDate.CUSTOM_DATE.id) {
                chip.setOnCheckedChangeListener { _, isChecked ->
                    filterViewModel.toggleDate(it, isChecked)
                }
            } else {
                // the custom date chip also shows or hides the date pickers
                chip.setOnCheckedChangeListener { _, isChecked ->
                    filterViewModel.toggleDate(it, isChecked)
                    showCustomDate(isChecked)
                }
            }
        }
        // With no saved selection, the group falls back to the ALL date entry, so one date chip is
        // always checked after this runs.
        if (selectedDate != null) {
            (findViewCached(R.id.datesChips) as ChipGroup).check(selectedDate.id)
        } else {
            (findViewCached(R.id.datesChips) as ChipGroup).check(EventDate.ALL.id)
        }
    }

    /**
     * Same pattern as the date chips: one chip per option, a chip is added only when its id is not
     * in the group yet, and ALL is the fallback.
     */
    private fun setChildrenChips(children: List<LocalLookup>, selectedChildren: LocalLookup?) {
        children.forEach {
            val chip = Chip(getAppContext(), null, R.attr.CustomChipStyle)
            chip.isCheckable = true
            chip.id = it.id
            chip.text = it.title.resolve(getAppContext(), LocaleManager.getEnglishLocale())
            if ((findViewCached(R.id.childrenChips) as ChipGroup).findViewById<Chip>(chip.id) == null) {
                (findViewCached(R.id.childrenChips) as ChipGroup).addView(chip)
            }
            chip.setOnCheckedChangeListener { _, isChecked ->
                filterViewModel.toggleChildren(it, isChecked)
            }
        }
        if (selectedChildren != null) {
            (findViewCached(R.id.childrenChips) as ChipGroup).check(selectedChildren.id)
        } else {
            (findViewCached(R.id.childrenChips) as ChipGroup).check(EventChildren.ALL.id)
        }
    }

    /**
     * Same pattern for price: ids come from the lookups, and EventPrice.ALL is checked when no
     * price is selected.
     */
    private fun setPriceChips(prices: List<LocalLookup>, selectedPrice: LocalLookup?) {
        prices.forEach {
            val chip = Chip(getAppContext(), null, R.attr.CustomChipStyle)
            chip.isCheckable = true
            chip.id = it.id
            chip.text = it.title.resolve(getAppContext(), LocaleManager.getEnglishLocale())
            if ((findViewCached(R.id.priceChips) as ChipGroup).findViewById<Chip>(chip.id) == null) {
                (findViewCached(R.id.priceChips) as ChipGroup).addView(chip)
            }
            chip.setOnCheckedChangeListener { _, isChecked ->
                filterViewModel.togglePrice(it, isChecked)
            }
        }
        if (selectedPrice != null) {
            (findViewCached(R.id.priceChips) as ChipGroup).check(selectedPrice.id)
        } else {
            (findViewCached(R.id.priceChips) as ChipGroup).check(EventPrice.ALL.id)
        }
    }

    /**
     * Audience allows several chips at once. isChecked is set before the listener is attached, so
     * restoring saved selections does not call the view model. The trailing apply runs after the
     * loop, when listeners exist; with nothing selected, checking ALL goes through them.
     */
    private fun setAudienceChips(audience: List<LocalLookup>, selectedLookups: ArrayList<LocalLookup>) =
        audience.forEach {
            val chip = Chip(getAppContext(), null, R.attr.CustomChipStyle)
            chip.isCheckable = true
            chip.isChecked = selectedLookups.any { selected -> selected.id == it.id }
            chip.id = it.id
            chip.text = it.title.resolve(getAppContext(), LocaleManager.getEnglishLocale())
            if ((findViewCached(
                    R.id.audienceChips
                ) as ChipGroup).findViewById<Chip>(chip.id) == null
            ) {
                (findViewCached(
                    R.id.audienceChips
                ) as ChipGroup).addView(chip)
            }
            // handleAudienceChip runs first and may flip the ALL chip, whose own listener then
            // re-enters this code. The toggled lookup is reported afterwards.
            chip.setOnCheckedChangeListener { buttonView, isChecked ->
                handleAudienceChip(buttonView as Chip, isChecked)
                filterViewModel.toggleLocalLukup(it, isChecked)
            }
        }.apply {
            if (selectedLookups.isEmpty())
                (findViewCached(
                    R.id.audienceChips
                ) as ChipGroup).check(EventAudience.ALL.id)
        }

    /**
     * Keeps ALL consistent with MALE, FEMALE and FAMILY. Each rule sets ALL and returns, and
     * setting ALL fires ALL's own listener, which reaches none of the rules below. Example: with
     * ALL checked, tapping MALE unchecks ALL. Checking FEMALE and then FAMILY, now with all three
     * checked, rechecks ALL.
     */
    private fun handleAudienceChip(chip: Chip, isChecked: Boolean) {
        if (chip.id != EventAudience.ALL.id) {
            if (isChecked && (findViewCached(
                    R.id.audienceChips
                ) as ChipGroup).checkedChipIds.contains(EventAudience.ALL.id)
            ) {
                ((findViewCached(
                    R.id.audienceChips
                ) as ChipGroup).findViewById<View>(
                    EventAudience.ALL.id
                ) as Chip).apply {
                    this.isChecked = false
                }
                return
            }
        }
        // Unchecking one specific audience while another of the three is still checked forces ALL
        // off.
        if (isChecked.not() && chip.id != EventAudience.ALL.id && hasAudienceChecked()) {
            ((findViewCached(
                R.id.audienceChips
            ) as ChipGroup).findViewById<View>(
                EventAudience.ALL.id
            ) as Chip).apply {
                this.isChecked = false
            }
            return
        }

        // When all three specific audiences are checked, ALL is turned on as well.
        if (chip.id != EventAudience.ALL.id
            && (findViewCached(
                R.id.audienceChips
            ) as ChipGroup).checkedChipIds.contains(EventAudience.MALE.id)
            && (findViewCached(
                R.id.audienceChips
            ) as ChipGroup).checkedChipIds.contains(EventAudience.FEMALE.id)
            && (findViewCached(
                R.id.audienceChips
            ) as ChipGroup).checkedChipIds.contains(
                EventAudience.FAMILY.id
            )
        ) {
            ((findViewCached(
                R.id.audienceChips
            ) as ChipGroup).findViewById<View>(
                EventAudience.ALL.id
            ) as Chip).apply {
                this.isChecked = true
            }
            return
        }
        // Unchecking ALL while all three specific audiences stay checked turns ALL straight back
        // on.
        if (isChecked.not() && chip.id == EventAudience.ALL.id
            && (findViewCached(
                R.id.audienceChips
            ) as ChipGroup).checkedChipIds.contains(EventAudience.MALE.id)
            && (findViewCached(
                R.id.audienceChips
            ) as ChipGroup).checkedChipIds.contains(EventAudience.FEMALE.id)
            && (findViewCached(
                R.id.audienceChips
            ) as ChipGroup).checkedChipIds.contains(
                EventAudience.FAMILY.id
            )
        ) {
            ((findViewCached(
                R.id.audienceChips
            ) as ChipGroup).findViewById<View>(
                EventAudience.ALL.id
            ) as Chip).apply {
                this.isChecked = true
            }
            return
        }
    }

    /**
     * By De Morgan, true when at least one of MALE, FEMALE or FAMILY is checked; ALL itself is not
     * counted.
     */
    private fun hasAudienceChecked() =
        !(!(findViewCached(
            R.id.audienceChips
        ) as ChipGroup).checkedChipIds.contains(EventAudience.MALE.id)
                && !(findViewCached(
            R.id.audienceChips
        ) as ChipGroup).checkedChipIds.contains(
            EventAudience.FEMALE.id
        ) && !(findViewCached(
            R.id.audienceChips
        ) as ChipGroup).checkedChipIds.contains(
            EventAudience.FAMILY.id
        ))

    /**
     * The position is ignored; the tapped category goes to toggleItem.
     */
    override fun accept(item: Checkable<Lookup>, position: Int) {
        filterViewModel.toggleItem(item)
    }


    /**
     * Takes no arguments; the starting city is set in readArguments instead.
     */
    companion object {
        fun newInstance(): FilterFragment {
            return FilterFragment()
        }
    }

    /**
     * The cache is emptied here so that after the view is recreated, lookups do not return views
     * from the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Created lazily on the first lookup; keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null


    override fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks views up once by id and keeps them until the view is destroyed
    override fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // A cached null counts as a miss, so ids not found in the layout are looked up again on
        // every call.
        var view: View? = viewCache!![id]
        if (view == null) {
            // With no fragment view, this returns null without caching anything.
            view = (getView() ?: return null).findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
