/*
 * Bottom sheet that lists book-shop URLs and opens a tapped one in a custom tab. The URL array
 * comes in as navigation arguments, goes through BookEventViewModelFactory into
 * BookEventViewModel, and returns as a one-shot stream that fills BookShopAdapter. readArguments
 * must create the view model before initViews subscribes to it. Each subscription is registered
 * with addDisposable, and error, message and URL results are all observed on the main thread.
 */
package sa.lornelio.ui.events.eventDetails.bookEvent

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheetFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.util.IntentHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import sa.lornelio.ui.events.eventDetails.bookEvent.bookShop.BookShopAdapter
import sa.talviro.ids.R
import sa.talviro.ids.ViewIds

class BookEventFragment : BaseBottomSheetFragment(), ErrorViewListener, IndexedConsumer<String> {

    companion object

    private val args: BookEventFragmentArgs by navArgs()
    /**
     * Set only in readArguments and only when a context is attached; if it stays unset, the first
     * subscription in initViews throws UninitializedPropertyAccessException.
     */
    private lateinit var mBookEventViewModel: BookEventViewModel
    private lateinit var mBookUrlsLayoutManager: LinearLayoutManager
    private lateinit var mBookUrlAdapter: BookShopAdapter

    override fun shouldUseBottomSheet() = true

    override fun initViews() {
        addDisposable(subscribeToErrors())
        addDisposable(subscribeToMessages())
        addDisposable(subscribeToUrls())
    }

    override fun restoreState(savedInstanceState: Bundle?) {

    }

    override fun initComponents() {
        setupList()
        requireView().findViewById<TextView>(ViewIds.tvTitle).setText(R.string.book_title)
    }

    private fun subscribeToMessages(): Disposable {
        return mBookEventViewModel.messageSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMessage, this::onError)
    }

    override fun observeData() {
        requireView().findViewById<AppCompatImageView>(ViewIds.imgClose).setOnClickListener { dismissFragment() }
    }

    private fun subscribeToErrors(): Disposable {
        return mBookEventViewModel.errorSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showError, this::onError)
    }

    /**
     * bookUrlsStream emits the whole array once and then completes, so onUrlsRetrieved runs a
     * single time per subscription.
     */
    private fun subscribeToUrls(): Disposable {
        return mBookEventViewModel.bookUrlsStream()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUrlsRetrieved, this::onError)
    }

    override fun readArguments(args: Bundle?) {
        if (context != null) {
            // Reading urls goes through BookEventFragmentArgs.fromBundle, which throws
            // IllegalArgumentException if the key is missing or null.
            val viewModelFactory = BookEventViewModelFactory(getFragmentContext(), getArgs().urls)
            mBookEventViewModel = ViewModelProvider(this, viewModelFactory).get(BookEventViewModel::class.java)
        }
    }

    protected fun showError(visible: Boolean) {
        val errorView = requireView().findViewById<LinearLayout>(ViewIds.layoutError)
        setErrorVisible(errorView, visible)
    }

    private fun dismissFragment() {
        dismiss()
    }

    @JvmName("argsOf")
    private fun getArgs(): BookEventFragmentArgs {
        return args
    }

    /**
     * Replaces the adapter contents with the array converted to a List; an empty array yields an
     * empty list.
     */
    private fun onUrlsRetrieved(urls: Array<String>) {
        mBookUrlAdapter.setItems(urls.toList())
    }

    override fun getLayoutResId() = R.layout.bottomsheet_book_event

    override fun getThemeResId(): Int? = R.style.CustomBottomSheetDialogTheme

    /**
     * Must run before the URL stream delivers, since onUrlsRetrieved dereferences mBookUrlAdapter;
     * the list view is looked up twice to set its layout manager and adapter.
     */
    private fun setupList() {
        mBookUrlAdapter = BookShopAdapter(getFragmentContext(), this)
        mBookUrlsLayoutManager = LinearLayoutManager(getFragmentContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.listView).layoutManager = mBookUrlsLayoutManager
        requireView().findViewById<RecyclerView>(ViewIds.listView).adapter = mBookUrlAdapter
    }

    /**
     * Row clicks from BookShopAdapter arrive here; the index is ignored and the URL string is
     * passed unchanged to a custom tab.
     */
    override fun accept(item: String, index: Int) {
        IntentHelper.openCustomTab(requireContext(), item)
    }
}
