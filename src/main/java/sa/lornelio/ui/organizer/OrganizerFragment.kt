/*
 * Shows an organizer's profile: logo, name, HTML description, contact details, social links and
 * horizontal lists of past and upcoming events. Data comes from OrganizerViewModel, built in
 * readArguments, and a FavouritesViewModel for the going-to list. Every stream is subscribed on
 * the io scheduler, observed on the main thread before touching views, and handed to
 * addDisposable. Contact and social taps request an Intent from the view model and launch it.
 * Event taps validate then navigate, and sharing logs a Firebase share event. The going-to flow
 * checks login, validates, updates the list, and asks before removing when the update reports a
 * local validation error.
 */
package sa.lornelio.ui.organizer

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.base.OnItemBoundListener
import app.base.ToolbarHost
import app.ui.favourites.FavouritesViewModel
import app.ui.favourites.FavouritesViewModelFactory
import app.onboarding.ViewHelper
import app.util.DeepLinks
import app.util.IntentHelper
import app.util.BooleanUtils
import app.util.gone
import app.util.ifEmpty
import app.util.makeVisible
import app.util.setStatusBarColor
import com.google.android.material.imageview.ShapeableImageView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import io.reactivex.disposables.Disposable
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.Event
import sa.lornelio.data.models.dto.Organizer
import sa.lornelio.ui.events.eventList.favorites.FavoriteEventAdapter
import sa.talviro.ids.EventListFragmentDirections
import sa.talviro.ids.R

/**
 * As the adapters' favoriteListener, this fragment receives onItemBound calls and turns each into
 * the login-checked going-to flow.
 */
class OrganizerFragment : BaseFragment(), ErrorViewListener,
    ToolbarHost, OnItemBoundListener<Event> {

    /**
     * Assigned only in readArguments when arguments exist; every observe method and click handler
     * reads it, so those calls need readArguments to have run with arguments first.
     */
    private lateinit var organizerViewModel: OrganizerViewModel
    /**
     * Created by initViewModels with a factory built on the application context; it performs the
     * going-to update and supplies a second progress stream.
     */
    private lateinit var goingToListViewModel: FavouritesViewModel
    /**
     * Both adapters are lateinit and created in setupToolbar; showPastEvents and
     * showUpcomingEvents call setItems on them, so organizer data must not be handled before
     * setupToolbar has run.
     */
    private lateinit var upcomingEventsAdapter: FavoriteEventAdapter
    private lateinit var pastEventsAdapter: FavoriteEventAdapter
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Read lazily from the navigation arguments on first access, which happens in readArguments.
     */
    private val viewModelArgs: OrganizerFragmentArgs by navArgs()

    override fun getLayoutId(): Int {
        return R.layout.organizer_fragment
    }

    /**
     * Runs on each tap of the landline text, so every tap makes a fresh subscription and adds
     * another disposable; the result goes to handleActionIntent.
     */
    private fun observeLandlineIntent() {
        addDisposable(
            organizerViewModel.getLandlineIntent().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ).subscribe(this::handleActionIntent, this::onError)
        )
    }

    private fun observeMobileIntent() {
        addDisposable(
            organizerViewModel.getMobileIntent().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ).subscribe(this::handleActionIntent, this::onError)
        )
    }

    /**
     * The view model's error subject feeds showError, and a failure of the stream itself goes to
     * onError.
     */
    private fun observeShowError(): Disposable {
        return organizerViewModel.errorSubject.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )
            .subscribe(this::showError, this::onError)
    }

    private fun observeFacebookIntent() {
        addDisposable(
            organizerViewModel.getFacebookIntent().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ).subscribe(this::handleActionIntent, this::onError)
        )
    }

    private fun observeInstagramIntent() {
        addDisposable(
            organizerViewModel.getInstagramIntent().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ).subscribe(this::handleActionIntent, this::onError)
        )
    }

    /**
     * Each emitted Status of Organizer is routed by handleOrganizerStatus; observeRefreshEvents
     * triggers a refresh and only subscribes to it, so any view update from a refresh must come
     * through this stream.
     */
    private fun observeOrganizerData(): Disposable {
        return organizerViewModel.getOrganizerObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )
            .subscribe(this::handleOrganizerStatus, this::onError)
    }

    /**
     * The site button yields a URL, not an Intent, so its result goes to handleActionUrl, which
     * opens a custom tab.
     */
    private fun observeActionUrl() {
        addDisposable(
            organizerViewModel.getSiteUrl().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ).subscribe(this::handleActionUrl, this::onError)
        )
    }

    private fun observeSnapchatIntent() {
        addDisposable(
            organizerViewModel.getSnapchatIntent().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ).subscribe(this::handleActionIntent, this::onError)
        )
    }

    private fun observeTwitterIntent() {
        addDisposable(
            organizerViewModel.getTwitterIntent().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ).subscribe(this::handleActionIntent, this::onError)
        )
    }

    /**
     * This stream and observeGoingToProgress both drive the same showProgress indicator, so either
     * view model can update it.
     */
    private fun observeProgress(): Disposable {
        return organizerViewModel.getStateSubject().subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )
            .subscribe(this::showProgress, this::onError)
    }

    private fun observeGoingToProgress(): Disposable {
        return goingToListViewModel.getStateSubject().subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )
            .subscribe(this::showProgress, this::onError)
    }

    private fun observeEmailIntent() {
        addDisposable(
            organizerViewModel.getEmailIntent().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ).subscribe(this::handleActionIntent, this::onError)
        )
    }

    /**
     * Items from the view model's message subject are displayed through showMessage.
     */
    private fun observeMessages(): Disposable {
        return organizerViewModel.messageSubject.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )
            .subscribe(this::showMessage, this::onError)
    }

    /**
     * The title stream emits a string resource id; showOrganizedBy resolves it and writes it to
     * txtOrganizedBy.
     */
    private fun observeTitle(): Disposable {
        return organizerViewModel.getToolBarTitleSingle().subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            ).subscribe(::showOrganizedBy, this::onError)
    }

    /**
     * Called from readArguments right after organizerViewModel is created, so both view models
     * exist together.
     */
    private fun initViewModels() {
        val factory = FavouritesViewModelFactory(appContext.applicationContext)
        goingToListViewModel = ViewModelProvider(this, factory).get(FavouritesViewModel::class.java)
    }

    /**
     * Both event sections include the same child ids, such as rvEvents and tvSectionTitle, so each
     * lookup goes through the section root first to reach the right copy. Row clicks validate then
     * open the event, and the trailing lambda shares it.
     */
    private fun setupPastEvents() {
        pastEventsAdapter = FavoriteEventAdapter(
            appContext,
            object : IndexedConsumer<Event> {
                override fun accept(item: Event, position: Int) {
                    navigateToEvent(item)
                }
            },
            favoriteListener = this,
            showFavoriteWhenExpired = false,
        ) { share: Event -> shareEvent(share) }
        // A horizontal LinearLayoutManager with reverseLayout false lays out the past events left
        // to right.
        val manager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<View>(R.id.pastEvents).findViewById<RecyclerView>(R.id.rvEvents).layoutManager = manager
        requireView().findViewById<View>(R.id.pastEvents).findViewById<RecyclerView>(R.id.rvEvents).adapter = pastEventsAdapter
    }

    private fun bindPastEventsHeader() {
        requireView().findViewById<View>(R.id.pastEvents).findViewById<TextView>(R.id.tvSectionTitle).text =
            getString(R.string.pastEvents)

        // The viewAllGroup in this section is hidden, so no view-all control appears for it.
        requireView().findViewById<View>(R.id.pastEvents).findViewById<Group>(R.id.viewAllGroup).visibility = View.GONE
    }

    /**
     * Builds the same adapter setup as setupPastEvents, scoped to the upComingEvents section root.
     */
    private fun setupUpcomingEvents() {
        upcomingEventsAdapter = FavoriteEventAdapter(
            appContext,
            object : IndexedConsumer<Event> {
                override fun accept(item: Event, position: Int) {
                    navigateToEvent(item)
                }
            },
            favoriteListener = this,
            showFavoriteWhenExpired = false,
        ) { share: Event -> shareEvent(share) }
        val manager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<View>(R.id.upComingEvents).findViewById<RecyclerView>(R.id.rvEvents).layoutManager = manager
        requireView().findViewById<View>(R.id.upComingEvents).findViewById<RecyclerView>(R.id.rvEvents).adapter = upcomingEventsAdapter
    }

    private fun bindUpcomingEventsHeader() {
        requireView().findViewById<View>(R.id.upComingEvents).findViewById<TextView>(R.id.tvSectionTitle).text =
            getString(R.string.upComingEvents)
        requireView().findViewById<View>(R.id.upComingEvents).findViewById<Group>(R.id.viewAllGroup).visibility = View.GONE
    }

    /**
     * Nothing is restored from the Bundle; screen content comes again from the view model streams.
     */
    override fun restoreState(savedInstanceState: Bundle?) {}

    /**
     * Subscribes every long-lived stream: errors, messages, both progress sources, organizer data
     * and the title.
     */
    override fun initViews() {
        addDisposable(observeShowError())
        addDisposable(observeMessages())
        addDisposable(observeProgress())
        addDisposable(observeOrganizerData())
        addDisposable(observeGoingToProgress())
        addDisposable(observeTitle())
    }

    /**
     * Besides preparing the toolbar area, this creates both adapters and section headers. Later
     * organizer data needs those adapters. Upcoming gets a neutral grey background and past a
     * light blue one, which bindEmptyViewBackground echoes.
     */
    override fun setupToolbar() {
        showProgress()
        setupPastEvents()
        setupUpcomingEvents()
        bindUpcomingEventsHeader()
        bindPastEventsHeader()
        requireView().findViewById<RelativeLayout>(R.id.youtube).visibility = View.GONE
        requireView().findViewById<View>(R.id.upComingEvents).findViewById<Group>(R.id.viewAllGroup).visibility = View.GONE
        requireView().findViewById<View>(R.id.pastEvents).findViewById<Group>(R.id.viewAllGroup).visibility = View.GONE
        requireView().findViewById<View>(R.id.upComingEvents)
            .setBackgroundColor(ResourcesCompat.getColor(requireContext().resources, R.color.neutral_grey, null))  // Grey background
        requireView().findViewById<View>(R.id.pastEvents)
            .setBackgroundColor(ResourcesCompat.getColor(requireContext().resources, R.color.light_blue_100, null))
        // The status bar is switched to its light-theme style for this screen.
        setStatusBarColor(isLightTheme = true)
    }

    /**
     * Only attaches click listeners; each contact or social subscription starts when its view is
     * tapped, and the close icon navigates up.
     */
    override fun observeData() {
        requireView().findViewById<TextView>(R.id.txtOrganizerMail)
            .setOnClickListener { observeEmailIntent() }
        requireView().findViewById<TextView>(R.id.txtOrganizerMobile)
            .setOnClickListener { observeMobileIntent() }
        requireView().findViewById<TextView>(R.id.txtOrganizerLandline)
            .setOnClickListener { observeLandlineIntent() }
        requireView().findViewById<RelativeLayout>(R.id.faceBook)
            .setOnClickListener { observeFacebookIntent() }
        requireView().findViewById<RelativeLayout>(R.id.twitter)
            .setOnClickListener { observeTwitterIntent() }
        requireView().findViewById<ImageView>(R.id.imgOrganizerClose)
            .setOnClickListener { navigateUp() }
        requireView().findViewById<RelativeLayout>(R.id.instagram)
            .setOnClickListener { observeInstagramIntent() }
        requireView().findViewById<RelativeLayout>(R.id.snapshat)
            .setOnClickListener { observeSnapchatIntent() }
        requireView().findViewById<Button>(R.id.btnOpenOrganizerSite)
            .setOnClickListener { observeActionUrl() }
    }

    /**
     * When arguments are null, neither view model is created and the lateinit fields stay
     * unassigned.
     */
    override fun readArguments(savedInstanceState: Bundle?) {
        if (arguments != null) {
            val viewModelFactory = OrganizerViewModelFactory(
                appContext,
                viewModelArgs.organizerId.toInt(),
                viewModelArgs.toolBarTitle
            )
            organizerViewModel = ViewModelProvider(this, viewModelFactory).get(OrganizerViewModel::class.java)
            initViewModels()
        }
    }

    /**
     * organizerData.data is asserted non-null with !!, so a SUCCESS status without data throws;
     * afterwards the main container and error layout go to the base showErrorView.
     */
    private fun handleOrganizerData(organizerData: Status<Organizer>) {
        showOrganizerData(organizerData.data!!)
        val errorContainer = requireView().findViewById<ConstraintLayout>(R.id.organizerMainContainer)
        val erroView = requireView().findViewById<LinearLayout>(R.id.layoutError)
        showErrorView(errorContainer, erroView)
    }

    private fun showOrganizedBy(@StringRes id: Int) {
        requireView().findViewById<TextView>(R.id.txtOrganizedBy).text = requireContext().getString(id)
    }

    /**
     * The validated event goes to handleGoingToStatus along with its list position.
     */
    private fun observeGoingTo(event: Event, position: Int): Disposable {
        return organizerViewModel.validateEvent(event)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            ).subscribe({ resource: Status<Event> ->
                handleGoingToStatus(
                    resource,
                    position
                )
            }, this::onError)
    }

    /**
     * The analytics instance is taken once here, and logShareEvent relies on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        firebaseAnalytics = Firebase.analytics
    }

    /**
     * requireView throws if there is no view yet, so this must only run while the view exists.
     */
    override fun getToolbar(): Toolbar? {
        return requireView().findViewById(R.id.toolbar)
    }

    /**
     * SUCCESS binds the organizer. The four error statuses show the error layout built from the
     * placeholder, which must be non-null because of !!. NOT_AUTHORIZED hands the placeholder
     * title, possibly null, to handleUnauthorized. Any other status is ignored.
     */
    private fun handleOrganizerStatus(resource: Status<Organizer>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> handleOrganizerData(resource)

            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR,
            ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> {
                showError(
                    appContext,
                    requireView().findViewById(R.id.organizerMainContainer),
                    requireView().findViewById(R.id.layoutError),
                    resource.placeholder!!
                )
            }

            ResourceStatus.NOT_AUTHORIZED -> handleUnauthorized(resource.placeholder?.title)

            else -> {}
        }
    }

    /**
     * Entry point of the going-to flow: the login check comes first, then validation and the
     * update.
     */
    fun onItemClick(item: Event, position: Int) {
        addDisposable(observeIsUserGoing(item, position))
    }

    /**
     * isUserLoggedIn emits a Boolean that handleGoingToClick uses to pick between the login prompt
     * and validation.
     */
    private fun observeIsUserGoing(event: Event, position: Int): Disposable {
        return organizerViewModel.isUserLoggedIn().subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )
            .subscribe(
                { status: Boolean ->
                    handleGoingToClick(
                        status,
                        event,
                        position
                    )
                }, this::onError
            )
    }

    /**
     * Only a successful validation proceeds to an add request, with isRemove false; otherwise the
     * placeholder title, possibly null, is shown as a message.
     */
    private fun handleGoingToStatus(resource: Status<Event>, position: Int) {
        if (resource.isSuccess) addDisposable(
            addOrRemoveGoingTo(
                resource.data!!,
                position,
                false
            )
        ) else
            showMessage(resource.placeholder?.title)
    }

    /**
     * The request carries event.id, asserted non-null, a position of zero rather than the passed
     * position, the event's current isGoingTo flag converted to an Int by BooleanUtils, and
     * isRemove. The passed position only travels on to handleGoingToResult.
     */
    private fun addOrRemoveGoingTo(
        event: Event,
        position: Int,
        isRemove: Boolean = false
    ): Disposable {
        val postion = 0
        val isGoingTo = BooleanUtils.booleanToInt(event.isGoingTo)
        return goingToListViewModel.updateFavourites(event.id!!, postion, isGoingTo, isRemove)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )
            .subscribe(
                { resource: Status<TextResource> ->
                    handleGoingToResult(
                        event,
                        resource,
                        isGoingTo,
                        position
                    )
                }, this::onError
            )
    }

    /**
     * Each call starts the same login-checked going-to flow as onItemClick.
     */
    override fun onItemBound(item: Event, position: Int) {
        onItemClick(item as Event, position)
    }

    /**
     * Logged-out users see a message and are sent to the login deep link built with
     * FROM_UN_AUTHORIZED and two true flags; logged-in users go on to event validation.
     */
    private fun handleGoingToClick(isLoggedIn: Boolean, event: Event, position: Int) {
        if (!isLoggedIn) {
            showMessage(R.string.youNeedToLoginToAddToGoingTo)
            navigateTo(DeepLinks.loginUri(LoginFrom.FROM_UN_AUTHORIZED, true, true))
        } else
            addDisposable(observeGoingTo(event, position))
    }

    private fun handleGoingToResult(
        event: Event,
        resource: Status<TextResource>,
        isGoingTo: Int,
        position: Int,
    ) {
        // SUCCESS refreshes the organizer and shows the returned text. The four error statuses
        // show the placeholder title. ERROR_LOCAL_VALIDATION opens the removal dialog, which
        // resends the same event with isRemove true. NOT_AUTHORIZED goes to handleUnauthorized
        // without a title.
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                addDisposable(observeRefreshEvents())
                showMessage(resource.data)
            }

            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK ->
                showMessage(resource.placeholder?.title)

            ResourceStatus.ERROR_LOCAL_VALIDATION -> showRemoveDialog(event, position)

             ResourceStatus.NOT_AUTHORIZED -> {
                 handleUnauthorized()
             }

            else -> {}
        }
    }

    /**
     * The share URL is turned into an Intent by the view model; the event is passed along so a
     * successful share can also be logged.
     */
    private fun shareEvent(event: Event) {
        addDisposable(
            organizerViewModel
                .shareIntentFor(event.shareUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ).subscribe({ resource: Status<Intent> ->
                    handleShareStatus(
                        resource,
                        event
                    )
                }, this::onError)
        )
    }

    /**
     * On SUCCESS the analytics lookup is subscribed before the share Intent is launched, so the
     * log is requested even when no app can handle the Intent. Non-success statuses need a
     * placeholder with a non-null title because of !!.
     */
    private fun handleShareStatus(resource: Status<Intent>, event: Event) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                addDisposable(observeEventSelection(event))
                if (!IntentHelper.startActivityIfPossible(resource.data!!, requireActivity())) {
                    showMessage(R.string.no_app_to_handle)
                }
            }
            else -> showMessage(resource.placeholder?.title!!)
        }
    }

    /**
     * Shared by every contact and social tap: a successful Intent is launched if some activity can
     * take it, otherwise no_app_to_handle is shown.
     */
    private fun handleActionIntent(actionIntent: Status<Intent>) {
        when (actionIntent.status) {
            ResourceStatus.SUCCESS -> {
                if (!IntentHelper.startActivityIfPossible(actionIntent.data!!, requireActivity())) {
                    showMessage(R.string.no_app_to_handle)
                }
            }
            else -> showMessage(actionIntent.placeholder?.title!!)
        }
    }

    /**
     * A successful URL opens in a custom tab from the app context; other statuses show the
     * placeholder title, which must be non-null.
     */
    private fun handleActionUrl(url: Status<String>) {
        when (url.status) {
            ResourceStatus.SUCCESS -> IntentHelper.openCustomTab(appContext, url.data!!)
            else -> showMessage(url.placeholder?.title!!)
        }
    }

    /**
     * Logging happens only on success, and the pair's first value, the id, must be non-null; the
     * second, the title, may be null.
     */
    private fun handleEventSelection(selectedEvent: Status<Pair<Int?, String?>>) {
        if (selectedEvent.isSuccess) {
            logShareEvent(selectedEvent.data!!.first!!, selectedEvent.data!!.second)
        }
    }

    /**
     * Clicks first validate the event; the Status result is handled by the overload below.
     */
    private fun navigateToEvent(event: Event) {
        addDisposable(
            organizerViewModel.validateEvent(event)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                )
                .subscribe(this::navigateToEvent, this::onError)
        )
    }

    /**
     * The event id is asserted non-null and widened to Long for the details navigation action; for
     * example id 42 becomes 42L.
     */
    private fun navigateToEvent(resource: Status<Event>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val event: Event = resource.data!!
                val direction = EventListFragmentDirections.actionEventDetailsNavGraph(
                    event.id!!.toLong()
                )
                navigateTo(direction)
            }

            else -> showMessage(resource.placeholder?.title!!)
        }
    }

    /**
     * Subscribes without handlers, so neither results nor errors are handled here; the organizer
     * stream is where changes would appear.
     */
    private fun observeRefreshEvents(): Disposable {
        return organizerViewModel.refreshOrganizer()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )
            .subscribe()
    }

    /**
     * The view model maps the event to an id and title pair, and handleEventSelection logs it.
     */
    private fun observeEventSelection(event: Event): Disposable {
        return organizerViewModel.getAnalyticsData(event).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )
            .subscribe(
                { resource: Status<Pair<Int?, String?>> ->
                    handleEventSelection(resource)
                }, this::onError
            )
    }

    /**
     * The positive button resends the event with isRemove true; the negative one only dismisses
     * the dialog, so no request is made.
     */
    private fun showRemoveDialog(event: Event, position: Int) {
        ViewHelper.showAlertDialog(
            appContext,
            getString(R.string.remove),
            getString(R.string.areYouSureToRemoveEvent),
            getString(R.string.remove),
            getString(R.string.cancel),
            onPositiveAction = { dialog: DialogInterface?, which: Int ->
                addDisposable(
                    addOrRemoveGoingTo(
                        event,
                        position,
                        true
                    )
                )
            },
            onNegativeAction = { dialog: DialogInterface?, which: Int ->
                dialog!!.dismiss()
            }
        )
    }

    /**
     * The id is stored as a string; for example id 7 with a title logs a SHARE event with ITEM_ID
     * "7" and ITEM_NAME set to that title.
     */
    private fun logShareEvent(id: Int, title: String?) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id.toString())
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
    }

    /**
     * The background helper gets whether each list is non-null and non-empty, the same test the
     * two show methods use to hide their sections.
     */
    private fun showOrganizerData(organizer: Organizer) {
        bindOrganizer(organizer)
        showPastEvents(organizer.pastEvents)
        showUpcomingEvents(organizer.upComingEvents)
        bindEmptyViewBackground(
            !organizer.pastEvents.isNullOrEmpty(),
            !organizer.upComingEvents.isNullOrEmpty()
        )
    }

    /**
     * A null or empty list hides the whole past section rather than showing an empty row.
     */
    private fun showPastEvents(pastEvents: List<Event>?) {
        if (pastEvents.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.pastEvents).visibility = View.GONE
        } else {
            pastEventsAdapter.setItems(pastEvents)
        }
    }

    // Colors the area below the event sections depending on which sections are shown
    private fun bindEmptyViewBackground(hasPastEvents: Boolean, hasUpcomingEvents: Boolean) {
        // Both lists present gives light blue; only upcoming gives grey; only past gives light
        // blue; with neither, the background is left as it was. So the color matches the past
        // section whenever it is shown, otherwise the upcoming one.
        if (hasPastEvents && hasUpcomingEvents) {
            requireView().findViewById<View>(R.id.emptyView)
                .setBackgroundColor(ResourcesCompat.getColor(resources, R.color.light_blue_100, null))
        } else if (hasUpcomingEvents) {
            requireView().findViewById<View>(R.id.emptyView)
                .setBackgroundColor(ResourcesCompat.getColor(resources, R.color.neutral_grey, null))
        } else if (hasPastEvents) {
            requireView().findViewById<View>(R.id.emptyView)
                .setBackgroundColor(ResourcesCompat.getColor(resources, R.color.light_blue_100, null))
        }
    }

    /**
     * Each field below either hides its view or fills it; no branch sets a view back to VISIBLE.
     */
    private fun bindOrganizer(organizer: Organizer) {
        // A null or blank image URL uses the default logo and leaves the placeholder view
        // unchanged; otherwise Picasso loads the URL and the callback shows the placeholder on
        // failure and hides it on success.
        if (organizer.image.isNullOrBlank())
            requireView().findViewById<ShapeableImageView>(R.id.ivOrganizer)
                .setImageResource(R.drawable.ic_default_logo)
        else
            Picasso.get().load(organizer.image).into(
                requireView().findViewById<ShapeableImageView>(R.id.ivOrganizer),
                object : Callback {
                    override fun onError(e: Exception?) {

                        makeVisible(requireView().findViewById<ShapeableImageView>(R.id.ivOrganizerPlaceHolder))
                    }
                    override fun onSuccess() {

                        gone(requireView().findViewById<ShapeableImageView>(R.id.ivOrganizerPlaceHolder))
                    }
                }
            )
        // ifEmpty supplies the emptyString resource when the name is empty.
        requireView().findViewById<TextView>(R.id.tvOrganizerName).text =
            ifEmpty(organizer.name, getString(R.string.emptyString))
        // The description is rendered as HTML in legacy mode, so markup from the organizer data
        // shows as styled text.
        if (organizer.description.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.tvBrief).visibility = View.GONE
        } else
            requireView().findViewById<TextView>(R.id.tvBrief).text =
                HtmlCompat.fromHtml(
                    organizer.description.toString(),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
        if (organizer.email.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.txtOrganizerMail).visibility = View.GONE
        } else
            requireView().findViewById<TextView>(R.id.txtOrganizerMail).text = organizer.email
        if (organizer.website.isNullOrEmpty()) {
            requireView().findViewById<Button>(R.id.btnOpenOrganizerSite).visibility = View.GONE
        } else
            requireView().findViewById<Button>(R.id.btnOpenOrganizerSite).text = organizer.website
        if (organizer.city.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.txtOrganizerLocation).visibility = View.GONE
        } else
            requireView().findViewById<TextView>(R.id.txtOrganizerLocation).text = organizer.city
        // The phone and social bindings decide separately which of their views stay shown.
        bindPhoneNumbers(organizer.landline, organizer.mobile)
        bindSocialLinks(organizer.facebook, organizer.twitter, organizer.instagram, organizer.snapchat)
    }

    /**
     * Same rule as showPastEvents: a null or empty list hides the upcoming section.
     */
    private fun showUpcomingEvents(upComingEvents: List<Event>?) {
        if (upComingEvents.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.upComingEvents).visibility = View.GONE
        } else {
            upcomingEventsAdapter.setItems(upComingEvents)
        }
    }

    private fun bindPhoneNumbers(landline: String?, mobile: String?) {
        // With both numbers missing, both views are hidden at once; otherwise each missing number
        // hides only its own view, for example a null landline with a mobile set hides just the
        // landline.
        if (landline.isNullOrEmpty() && mobile.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.txtOrganizerMobile).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.txtOrganizerLandline).visibility = View.GONE
        } else {
            if (landline.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.txtOrganizerLandline).visibility =
                    View.GONE
            } else
                requireView().findViewById<TextView>(R.id.txtOrganizerLandline).text = landline
            if (mobile.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.txtOrganizerMobile).visibility =
                    View.GONE
            } else
                requireView().findViewById<TextView>(R.id.txtOrganizerMobile).text = mobile
        }
    }

    private fun bindSocialLinks(facebook: String?, twitter: String?, instagram: String?, snapchat: String?) {
        // With all four links missing, the container becomes INVISIBLE, so it still takes its
        // space; otherwise it is made VISIBLE and each missing link is hidden with GONE.
        if (facebook.isNullOrEmpty() && twitter.isNullOrEmpty() && instagram.isNullOrEmpty() && snapchat.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.socialLinksContainer).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<View>(R.id.socialLinksContainer).visibility = View.VISIBLE
            if (facebook.isNullOrEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.faceBook).visibility = View.GONE
            }
            if (twitter.isNullOrEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.twitter).visibility = View.GONE
            }
            if (instagram.isNullOrEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.instagram).visibility = View.GONE
            }
            if (snapchat.isNullOrEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.snapshat).visibility = View.GONE
            }
        }
    }

    /**
     * Passes the error layout and the flag to the base showEmptyView.
     */
    protected fun showError(show: Boolean) {
        val emptyContainer = requireView().findViewById<LinearLayout>(R.id.layoutError)
        showEmptyView(emptyContainer, show)
    }
}
