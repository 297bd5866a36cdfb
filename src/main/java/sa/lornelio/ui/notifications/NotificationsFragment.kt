/*
 * Shows a paged notification list that a view model feeds: one stream drives the progress
 * indicator and another delivers notification lists, while scrolling near the end,
 * swipe-to-refresh and item taps each start a view model call. Every stream works on the IO
 * scheduler and delivers to the main thread, and each subscription is handed to addDisposable.
 * Tapping an item asks the view model to open it, updates that row and then navigates by
 * notification type. The view model must exist before any of these run.
 */
package sa.lornelio.ui.notifications

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.BaseFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.base.ToolbarHost
import app.util.DeepLinks
import app.util.IntentHelper
import app.onboarding.EndlessScrollListener
import app.util.setStatusBarColor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.list_notification_fragment.*

import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.notification2.Notification
import sa.lornelio.data.models.notification2.eventId
import sa.lornelio.data.models.notification2.link
import sa.lornelio.data.models.notification2.type
import sa.lornelio.ui.notifications.item.NotificationAdapter
import sa.talviro.ids.R

class NotificationsFragment : BaseFragment(),
    ErrorViewListener,
    IndexedConsumer<Notification>,
    EndlessScrollListener.LoadMoreListener,
    ToolbarHost {

    /**
     * Set only by setupViewModel; every stream and click handler reads it, so it must be assigned
     * before observeViewModel or any user action runs.
     */
    private lateinit var mNotificationsViewModel: NotificationsViewModel
    private lateinit var mNotificationAdapter: NotificationAdapter
    private lateinit var pagingScrollListener: EndlessScrollListener

    /**
     * Only subscribes: each value of the view model's state stream goes to showProgress and errors
     * go to onError, with the Disposable registered by observeViewModel.
     */
    private fun clearDisposables(): Disposable =
        mNotificationsViewModel.getStateSubject().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showProgress, this::onError)

    private fun observeNotifications(): Disposable =
        mNotificationsViewModel.observeNotifications()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onEventListRetrieved, this::onError)

    private fun onEventListRetrieved(resource: Status<java.util.ArrayList<Notification>>) {
        // SUCCESS fills the list, the four error-like statuses show the error view with the
        // resource's placeholder, NOT_AUTHORIZED passes the placeholder title to
        // handleUnauthorized, and any other status leaves the screen unchanged.
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                showNotificationList(resource)
            }
            ResourceStatus.ERROR,
            ResourceStatus.SERVER_ERROR,
            ResourceStatus.NO_NETWORK,
            ResourceStatus.NO_DATA -> {
                showErrorView(appContext, listContainer, layoutError, resource.placeholder!!)
            }
            ResourceStatus.NOT_AUTHORIZED -> handleUnauthorized(resource.placeholder?.title)
            else -> {}
        }
    }

    private fun showNotificationList(resource: Status<java.util.ArrayList<Notification>>) {
        // data is asserted non-null, so a SUCCESS resource must carry a list.
        addNotifications(resource.data!!)
        hideErrorView(listContainer, layoutError)
    }

    private fun addNotifications(list: java.util.ArrayList<Notification>) {
        mNotificationAdapter.setItems(list)
    }

    private fun onNotificationItemClickStatus(resource: Status<Notification>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                // The notification returned by the view model replaces its row before navigating,
                // so the list shows its updated form.
                resource.data?.let { mNotificationAdapter.updateItem(it) }
                openNotificationTarget(resource)
            }
            else -> showMessage(resource.placeholder?.message!!)
        }
    }

    // Type 1 opens the event in the explore graph, type 3 opens the notification's link
    private fun openNotificationTarget(resource: Status<Notification>) {
        // A null data or any type other than 1 or 3 does nothing; type 1 requires a non-null
        // eventId and type 3 a non-null link.
        when (resource.data?.type) {
            1 -> navigate(DeepLinks.eventDetails(resource.data!!.eventId!!, R.id.explore_nav_graph))
            3 -> {
                val intent = IntentHelper.createViewIntent(resource.data!!.link!!)
                IntentHelper.launch(intent, requireActivity())
            }
        }
    }

    private fun setupRecyclerView() {
        mNotificationAdapter = NotificationAdapter(appContext, this)
        val linearLayoutManager = LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false)
        // The listener gets the same layout manager instance that is attached to the RecyclerView
        // below.
        pagingScrollListener = EndlessScrollListener(linearLayoutManager, this)
        listContainer.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(pagingScrollListener)
        listContainer.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        listContainer.findViewById<RecyclerView>(R.id.recyclerView).adapter = mNotificationAdapter
    }

    private fun setupViewModel() {
        val factory = NotificationsViewModelFactory(appContext)
        // A ViewModelProvider scoped to this fragment returns the stored NotificationsViewModel if
        // one exists, using the factory only to create the first instance.
        mNotificationsViewModel = ViewModelProvider(this, factory)[NotificationsViewModel::class.java]
    }

    private fun fetchNextPage(): Disposable =
        mNotificationsViewModel.loadMore()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()

    private fun refreshNotifications() {
        addDisposable(mNotificationsViewModel.refresh()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { onError(it) })
        )
    }

    override fun observeViewModel() {
        // Progress stream first, then the notification stream; both read the view model created in
        // onCreateInit.
        addDisposable(clearDisposables())
        addDisposable(observeNotifications())
    }

    override fun initViews() {
        // The toolbar title and back icon are set here, which is why the no-argument setupToolbar
        // override is empty.
        setupToolbar(appContext, getString(R.string.notifications), true, R.drawable.ic_arrows_back)
        initBaseViews()
        setupRecyclerView()
        setStatusBarColor(R.color.dark_blue, fullScreen = false)
    }

    override fun setListeners() {
        swipeRefresh.setOnRefreshListener { refreshNotifications() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this fragment receive options-menu callbacks from its activity.
        setHasOptionsMenu(true)
    }

    override fun getToolbar(): Toolbar? = toolbar

    /**
     * Invoked by the EndlessScrollListener registered in setupRecyclerView.
     */
    override fun onLoadMore() {
        addDisposable(fetchNextPage())
    }

    override fun onCreateInit(savedInstanceState: Bundle?) {
        // setupViewModel runs only while a context is attached; otherwise mNotificationsViewModel
        // stays unassigned.
        if (context != null) {
            setupViewModel()
        }
    }

    override fun onItemClick(item: Notification, position: Int) {
        // Opening runs on IO; the returned resource then decides between updating the row and
        // navigating, or showing its placeholder message.
        addDisposable(mNotificationsViewModel.openNotification(item)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onNotificationItemClickStatus, ::onError)
        )
    }

    override fun getLayoutId(): Int = R.layout.list_notification_fragment

    override fun setupToolbar() {}

    override fun readArguments(arguments: Bundle?) {}

    override fun restoreState(savedInstanceState: Bundle?) {}

    override fun observeData() {}

    override fun onViewInit(savedInstanceState: Bundle?) {}

    companion object
}
