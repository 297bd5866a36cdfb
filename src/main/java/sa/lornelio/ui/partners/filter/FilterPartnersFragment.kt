/*
 * Bottom sheet where the user picks one partner type and, on Done, commits it to a view model
 * shared across the partners navigation graph. The arguments seed the view model's selection, and
 * the type list is loaded from the view model into CategoryAdapter. Each tap fetches a re-checked
 * list that replaces the adapter's items. Rx results arrive on the main thread and are registered
 * with addDisposable.
 */
package sa.lornelio.ui.partners.filter

import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheetFragment
import app.base.IndexedConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import sa.lornelio.data.models.Checkable
import sa.lornelio.data.models.dto.LocalLookup
import sa.lornelio.ui.partners.category.CategoryAdapter
import sa.talviro.ids.R
import sa.talviro.ids.ViewIds

/**
 * The fragment is its own item listener: CategoryAdapter is given this and reports taps through
 * accept.
 */
class FilterPartnersFragment : BaseBottomSheetFragment(),
        IndexedConsumer<Checkable<LocalLookup>> {

    lateinit var mFilterPartnersViewModel: FilterPartnersViewModel
    lateinit var mPartnerTypeAdapter: CategoryAdapter

    companion object {
        /**
         * A null type is stored as null, so getPartners2 returns the default list with the ALL
         * entry checked.
         */
        fun newInstance(selectedType: LocalLookup?): FilterPartnersFragment {
            val fragment = FilterPartnersFragment()
            fragment.arguments = createArguments(selectedType)
            return fragment
        }

        private fun createArguments(selectedType: LocalLookup?): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("SELECTED_CATEGORY_TYPE", selectedType)
            return bundle
        }
    }

    override fun getThemeResId(): Int? = R.style.CustomBottomSheetDialogTheme

    override fun shouldUseBottomSheet(): Boolean = true

    override fun getLayoutResId(): Int = R.layout.fragment_filter_partners

    /**
     * clearDisposables subscribes to getPartners2 and fills the adapter, so it needs the view
     * model from readArguments already set, since the field is lateinit.
     */
    override fun initViews() {
        clearDisposables()
    }

    override fun initComponents() {
        setupPartnerTypes()
    }

    override fun observeData() {
        requireView().findViewById<ImageButton>(ViewIds.imgClose)
                .setOnClickListener { dismissSheet() }
        requireView().findViewById<Button>(ViewIds.btnDone)
                .setOnClickListener { refreshFilters() }
    }

    override fun restoreState(bundle: Bundle?) {
    }

    /**
     * Every read of the lateinit mFilterPartnersViewModel depends on setupViewModel having run
     * here.
     */
    override fun readArguments(bundle: Bundle?) {
        setupViewModel(bundle)
    }

    override fun accept(
        item: Checkable<LocalLookup>,
        position: Int,
    ) {
        onPartnerClicked(item)
    }

    /**
     * selectPartner changes the view model's selection as soon as it is called, before
     * subscription; the Single only carries the re-checked list back to the adapter.
     */
    private fun onPartnerClicked(item: Checkable<LocalLookup>) {
        val disposable = mFilterPartnersViewModel
                .selectPartner(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { updateAdapter(it) },
                        { onError(it) }
                )

        addDisposable(disposable)
    }

    private fun setPartners(partners: List<Checkable<LocalLookup>>) {
        mPartnerTypeAdapter.setItems(partners)
    }

    private fun clearDisposables() {
        val disposable = mFilterPartnersViewModel.getPartners2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { setPartners(it) },
                        { onError(it) }
                )

        addDisposable(disposable)
    }

    /**
     * Scoping to the partners_nav_graph back stack entry shares one view model with other
     * destinations in that graph and keeps it after the sheet closes. The argument overwrites its
     * selection each time, with null when the key is absent.
     */
    private fun setupViewModel(bundle: Bundle?) {
        val factory = FilterPartnersViewModelFactory(appContext)
        mFilterPartnersViewModel =
                ViewModelProvider(findNavController().getBackStackEntry(R.id.partners_nav_graph),
                        factory).get(FilterPartnersViewModel::class.java)
        mFilterPartnersViewModel.mSelectedPartnerType = bundle?.getParcelable("SELECTED_CATEGORY_TYPE")
    }

    private fun setupPartnerTypes() {
        mPartnerTypeAdapter = CategoryAdapter(appContext, this)
        val filterTypesView = requireView().findViewById<RecyclerView>(ViewIds.rvPartnersTypes)
        filterTypesView.adapter = mPartnerTypeAdapter
    }

    /**
     * Reads the chosen type, commits it with selectType, then closes the sheet.
     */
    private fun refreshFilters() {
        observeSelection()
        dismissSheet()
    }

    /**
     * There is no subscribeOn because Single.just already holds its value; observeOn still posts
     * the delivery to the main thread.
     */
    private fun observeSelection() {
        val partnersSingle = mFilterPartnersViewModel.getSelectedTypeSingle()
        val disposable = partnersSingle
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            applySelection(it)
                        },
                        { onError(it) }
                )
        addDisposable(disposable)
    }

    /**
     * selectType stores the type again and emits Resource.Success on stateSubject2, which the
     * BehaviorSubject also replays to later subscribers.
     */
    private fun applySelection(selectedType: LocalLookup?) {
        selectedType?.let {
            mFilterPartnersViewModel.selectType(it)
        }
    }

    private fun updateAdapter(partners: List<Checkable<LocalLookup>>?) {
        partners?.let {
            mPartnerTypeAdapter.setItems(partners)
        }
    }
}
