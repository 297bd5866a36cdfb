/*
 * Shows a bottom-sheet dialog where the user picks male or female, keeping the choice in a view
 * model shared through a navigation back-stack entry. readArguments creates that view model, and
 * it must exist before initViews subscribes to its title and current-selection Singles, whose
 * results are applied on the main thread. Taps on either option move the check mark and overwrite
 * the pending selection in the view model. Done publishes it to the view model's subject and then
 * closes the sheet.
 */
package sa.lornelio.ui.gender_selection

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.BaseBottomSheetFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_gender_selection.*
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.dto.Lookup
import sa.talviro.ids.R

class GenderSelectionFragment : BaseBottomSheetFragment() {

    private lateinit var viewModel: GenderSelectionViewModel

    override fun initViews() {
        // Both Singles wrap values already held by the view model, so the io scheduler only moves
        // the emission; each subscription is handed to addDisposable.
        addDisposable(
            viewModel.titleSingle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onTitleLoaded(it) }, { onError(it) })
        )
        addDisposable(
            viewModel.getGenderStatus().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onLookupResult(it) }, { onError(it) })
        )
    }

    override fun getThemeResId(): Int? =
        R.style.CustomBottomSheetDialogTheme

    override fun shouldUseBottomSheet(): Boolean {
        return true
    }

    @LayoutRes
    override fun getLayoutResId(): Int {
        return R.layout.fragment_gender_selection
    }

    override fun readArguments(arguments: Bundle?) {
        // navArgs() is a lazy delegate, read once here when passed to initViewModel.
        val args: GenderSelectionFragmentArgs by navArgs()
        initViewModel(args)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
    }

    override fun initComponents() {
    }

    override fun observeData() {
        clMale.setOnClickListener {
            showMaleChecked()
            viewModel.selectMale()
        }
        clFemale.setOnClickListener {
            showFemaleChecked()
            viewModel.selectFemale()
        }
        imgClose.setOnClickListener { dismiss() }
        btnDone.setOnClickListener {
            // Closing through imgClose skips this call, so a choice never reaches genderSubject
            // unless Done is tapped.
            viewModel.publishSelectedGender()
            dismiss()
        }
    }

    // initialize the view model, get selected gender from arguments
    private fun initViewModel(args: GenderSelectionFragmentArgs) {
        val factory = GenderSelectionViewModelFactory(appContext)
        // Using the graph's back-stack entry as owner means other destinations asking that entry
        // for GenderSelectionViewModel get this same instance, which outlives the dismissed sheet.
        val mViewModeStoreOwner = findNavController().getBackStackEntry(args.navGraphId)
        viewModel = ViewModelProvider(mViewModeStoreOwner, factory)[GenderSelectionViewModel::class.java]
        // These must be set before initViews runs, because titleSingle reads the lateinit title
        // and getGenderStatus reads the selection.
        viewModel.title = args.title
        viewModel.setSelectedGender(args.selectedGender)
    }

    private fun onTitleLoaded(title: String) {
        txtTitle.text = title
    }

    private fun onLookupResult(response: Resource<Lookup?>) {
        if (response.isSuccess) {
            val id = response.data?.id
            // Id 0 matches selectMale; any other value, including a null id when data is null,
            // checks female.
            if (id == 0) {
                showMaleChecked()
            } else {
                showFemaleChecked()
            }
        }
    }

    // show the check mark on male only
    private fun showMaleChecked() {
        imgFemaleChecked.visibility = View.INVISIBLE
        imgMaleChecked.visibility = View.VISIBLE
    }

    // show the check mark on female only
    private fun showFemaleChecked() {
        imgFemaleChecked.visibility = View.VISIBLE
        imgMaleChecked.visibility = View.INVISIBLE
    }
}
