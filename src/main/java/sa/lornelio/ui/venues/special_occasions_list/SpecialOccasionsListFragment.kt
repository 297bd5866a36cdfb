/*
 * Shows a vertical list of special occasions handed in through navigation arguments, or an error
 * view when the result is not a success. readArguments builds the view model from the arguments.
 * initViews subscribes to the view model's status stream and registers the subscription with
 * addDisposable. setupToolbar sets the title and also builds the recycler view and its adapter.
 * Each status then goes either to the adapter or to the error view.
 */
package sa.lornelio.ui.venues.special_occasions_list

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.base.ToolbarHost
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.list_fragment.*
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.venues.ListOrientation
import sa.lornelio.data.models.venues.SpecialOccasion
import sa.lornelio.ui.venues.venue_details.specialoccasions.SpecialOccasionsAdapter
import sa.talviro.ids.R

class SpecialOccasionsListFragment : BaseFragment(), ToolbarHost, ErrorViewListener {
    private lateinit var viewModel: SpecialOccasionsListViewModel
    private lateinit var adapter: SpecialOccasionsAdapter

    override fun getLayoutId(): Int = R.layout.list_fragment
    override fun restoreState(savedInstanceState: Bundle?) {}
    override fun observeData()  {}
    override fun initViews() {
        // clearDisposables reads the lateinit viewModel, so readArguments must already have run,
        // or this throws UninitializedPropertyAccessException.
        addDisposable(clearDisposables())
    }

    override fun setupToolbar() {
        setToolbar(appContext,getString(R.string.specialOccasions),true, R.drawable.ic_arrows_back)
        // The adapter is created only here, so setupToolbar must run before the first status
        // reaches updateAdapter.
        setupRecyclerView()
    }

    /**
     * Returns null until the fragment's view exists.
     */
    override fun getToolbar(): Toolbar? =
        view?.findViewById(R.id.toolbar)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun showErrorView(
        context: Context,
        view: View?,
        errorView: View,
        errorModel: Placeholder,
        showError: Boolean,
        fragment: BaseFragment?,
    ) {
        super.showErrorView(context, view, errorView, errorModel, showError, fragment)
    }

    override fun showContentOrError(view: View?, errorView: View) {
        super.showContentOrError(view, errorView)
    }

    override fun setToolbar(context: Context, text: String, showBack: Boolean, icon: Int) {
        super.setToolbar(context, text, showBack, icon)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's menu items, including the back arrow, would not be routed to
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun readArguments(savedInstanceState: Bundle?) {
        // navArgs reads the bundle through SpecialOccasionsListFragmentArgs.fromBundle, which
        // throws if the array is absent or null.
        createViewModel(navArgs<SpecialOccasionsListFragmentArgs>().value.specialOccasions)
    }

    private fun clearDisposables(): Disposable {
        // Despite its name, this subscribes: work starts on the io scheduler, and results are
        // delivered on the main thread because the callbacks touch views.
        return viewModel.observeStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onSpecialOccasionsListRetrieved, this::onError)
    }

    private fun createViewModel(occasions:Array<SpecialOccasion>){
        // With this fragment as owner, an existing view model is reused after a configuration
        // change, so the factory and its occasions are used only on first creation.
        viewModel = ViewModelProvider(this,
            SpecialOccasionsViewModelFactory(appContext, occasions)
        ).get(SpecialOccasionsListViewModel::class.java)
    }

    private fun setupRecyclerView() {
        adapter = SpecialOccasionsAdapter(appContext,ListOrientation.Vertical)
        // listContainer is an included layout, so its recycler view is looked up by id
        listContainer.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false)
        listContainer.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun onSpecialOccasionsListRetrieved(status: Resource<ArrayList<SpecialOccasion>>) {
        // A non-success status must carry a placeholder, or the !! below throws.
        if (status.isSuccess)
            showOccasions(status)
        else
            showErrorView(
                appContext,
                listContainer,
                layoutError,
                status.placeholder!!
            )
    }

    private fun showOccasions(status: Resource<ArrayList<SpecialOccasion>>) {
        // A success status must carry data; here a list copied from the argument array.
        val data = status.data!!
        updateAdapter(data)
        showContentOrError(listContainer, layoutError)
    }

    private fun updateAdapter(occasions: ArrayList<SpecialOccasion>) {
        adapter.setItems(occasions)
    }

}
