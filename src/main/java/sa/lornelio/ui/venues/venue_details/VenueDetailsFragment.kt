/*
 * Shows the details of one venue and turns the user's taps into view-model requests. Each tap
 * subscribes to a one-shot stream from VenueDetailsViewModel on the io scheduler and gets a
 * Resource result on the main thread. That result either navigates, launches an intent, opens a
 * photo or shows the result's placeholder message. Actions that need a signed-in user store a
 * pending VenueAction, send the user to the login deep link and replay that action when the
 * LOGGED_IN fragment result reports success. Two LoadingViewModel instances scoped to navigation
 * back stack entries carry rating results in and going-to changes out to the list screen, and
 * every subscription is registered through addDisposable.
 */
package sa.lornelio.ui.venues.venue_details

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseMapFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.base.ToolbarHost
import app.ui.loading.LoadingViewModel as RefreshViewModel
import app.ui.loading.LoadingViewModelFactory as RefreshViewModelFactory
import app.ui.favourites.FavouritesViewModel as GoingToListViewModel
import app.ui.favourites.FavouritesViewModelFactory as GoingToListViewModelFactory
import app.ui.tag.TagAdapter
import app.util.BooleanUtils
import app.util.DeepLinks
import app.util.IntentHelper as IntentUtils
import app.onboarding.ViewHelper
import app.util.ifEmpty
import com.squareup.picasso.Picasso
import androidx.core.view.ViewCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_venue_details.*
import sa.lornelio.data.models.LoginFrom
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.Lookup
import sa.lornelio.data.models.dto.RateResponse
import sa.lornelio.data.models.navigation_component_dto.RateArguments
import sa.lornelio.data.models.venues.ListOrientation
import sa.lornelio.data.models.venues.OpeningTime
import sa.lornelio.data.models.venues.SpecialOccasion
import sa.lornelio.data.models.venues.VenueAction
import sa.lornelio.data.models.venues.VenueDetails
import sa.lornelio.ui.events.eventDetails.lookup.LookupAdapter
import sa.lornelio.ui.photo_viewer.PhotoActivity
import sa.lornelio.ui.photo_viewer.PhotoFragment
import sa.lornelio.ui.venues.venue_details.contacts.ContactNumbersAdapter
import sa.lornelio.ui.venues.venue_details.gallery.GalleryAdapter
import sa.lornelio.ui.venues.venue_details.shops.ShopAdapter
import sa.lornelio.ui.venues.venue_details.specialoccasions.SpecialOccasionsAdapter
import sa.talviro.ids.R
import java.util.Locale

/**
 * Hosts a map through BaseMapFragment, reports errors through ErrorViewListener and exposes its
 * toolbar as a ToolbarHost. The overridden hooks below fill in the base class's setup steps:
 * readArguments, setupToolbar, observeData and initViews.
 */
class VenueDetailsFragment : BaseMapFragment(), ErrorViewListener, ToolbarHost {

    /**
     * Created in readArguments from the venueId navigation argument. Every observer and click
     * handler reads it, so nothing that touches it may run before readArguments, or the lateinit
     * access throws.
     */
    private lateinit var mVenueDetailsViewModel: VenueDetailsViewModel

    /**
     * Assigned by the setup*List methods that setupToolbar calls. The show* helpers called from
     * showVenueInfo fill these adapters, so details must not arrive before setupToolbar has run.
     */
    private lateinit var mContactsAdapter: ContactNumbersAdapter
    private lateinit var mShopsAdapter: ShopAdapter
    private lateinit var mSpecialOccasionsAdapter: SpecialOccasionsAdapter
    private lateinit var mTagsAdapter: TagAdapter
    private lateinit var mActivitiesAdapter: LookupAdapter
    private lateinit var mAmenitiesAdapter: LookupAdapter
    private lateinit var mGalleryAdapter: GalleryAdapter

    /**
     * Fragment-scoped going-to list model. Its updateFavourites request adds or removes this
     * venue, and its stateSubject drives the progress indicator.
     */
    private lateinit var mAddOrRemoveToGoingToListViewModel: GoingToListViewModel
    /**
     * Scoped to the venue_details_nav_graph back stack entry, so it lives as long as that graph
     * and is the same instance for any destination that asks that entry for it. observeRateRefresh
     * reads rating results from its subject.
     */
    private lateinit var mRefreshViewModelRate: RefreshViewModel
    /**
     * Scoped to the back stack entry of the graph whose id came in the navGraphId argument. After
     * a successful going-to change, showLoading is called on it with the venue id.
     */
    private lateinit var mRefreshListVenusViewModel: RefreshViewModel

    override fun getToolbar(): Toolbar? = toolbar


    /**
     *##########################################--**SETUP**--##############################################
     */
    override fun readArguments(savedInstanceState: Bundle?) {
        // navArgs is a lazy delegate, so the arguments bundle is read on first access, here.
        val args by navArgs<VenueDetailsFragmentArgs>()
        // The details view model is created first because every later hook reads it.
        // createNavViewModel and createRefreshViewModel call getBackStackEntry, which throws
        // IllegalArgumentException if that graph id is not on the back stack.
        createDetailsViewModel(args.venueId)
        createViewModels()
        createNavViewModel(args.navGraphId)
        createRefreshViewModel()
    }

    /**
     * Besides the toolbar, this hook starts the map and builds all list adapters, which must be in
     * place before showVenueInfo fills them.
     */
    override fun setupToolbar() {
        setToolbar(
            mContext, getString(R.string.venueDetails),
            true, R.drawable.ic_arrows_back
        )

        // The map location is only read once the base class reports the map ready through
        // onMapReady.
        initMap()

        setupContactsList()
        setupShopsList()
        setupSpecialOccasionsList()
        setupTagsList()
        setupActivitiesList()
        setupAmenitiesList()
        setupGalleryList()
    }

    /**
     * Binds each clickable view to a handler that subscribes at tap time, so each tap queries the
     * view model afresh and adds one more disposable. cvShare reads shareIntent, cvGoingTo checks
     * login first, txtMail reads mailIntent, btnExpand shows the floor map image, btnRegister
     * opens registrationUrl, btnBook reads bookingUrls and venue_owner reads venueOwnerId.
     */
    override fun observeData() {
        cvShare.setOnClickListener {
            observeRegisterIntent()
        }
        cvGoingTo.setOnClickListener {
            addDisposable(observeShopStatus())
        }
        txtMail.setOnClickListener {
            observeBookingIntent()
        }
        mapDirection.setOnClickListener {
            observeActionIntentStatus()
        }
        btnExpand.setOnClickListener {
            observePhotoStatus()
        }
        btnRegister.setOnClickListener {
            observeFloorMap()
        }
        btnBook.setOnClickListener {
            setupMap()
        }
        venue_owner.setOnClickListener {
            observeAddressStatus()
        }
        btnRateNow.setOnClickListener {
            observeRateNowStatus()
        }
        txtSeeMore.setOnClickListener {
            observeSpecialOccasions()
        }
    }

    /**
     * Long-lived subscriptions to the view models' state, error, message, progress, details and
     * rating streams. observeVenueDetails drives the whole page render.
     */
    override fun initViews() {
        addDisposable(observeFavouriteState())
        addDisposable(observeErrorState())
        addDisposable(observeMessages())
        addDisposable(observeVenueProgress())
        addDisposable(observeGoingToProgress())
        addDisposable(observeVenueDetails())
        addDisposable(observeRateRefresh())
    }

    /**
     * Runs once the map can be used. Only then is the location stream read, because
     * showMapLocation places a marker and moves the camera.
     */
    override fun onMapReady() {
        mVenueDetailsViewModel.setMapEnabled(true)
        observeMapLocation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Allows this fragment to take part in options menu callbacks, which here only delegate to
        // the base class.
        setHasOptionsMenu(true)

        // Registered in onCreate, so it is in place before the login screen is opened and delivers
        // once this fragment is back. A missing LOGGED_IN_SUCCESSFULLY value counts as false, and
        // only true replays the pending action.
        setFragmentResultListener("LOGGED_IN") { _, result ->
            val isLoggedIn = result.getBoolean("LOGGED_IN_SUCCESSFULLY", false)
            handleLoginResult(isLoggedIn)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun onMarkerSelected(eventId: String) {
        // Every marker tap, whatever its id, launches the same map intent as the mapDirection
        // button.
        observeActionIntentStatus()
    }

    /**
     * The map sits in the scrolling details page, so its gestures are off, as on the event
     * details page.
     */
    override fun isMapUiDisabled(): Boolean = true

    protected fun showError(show: Boolean) {
        // Toggles layoutError through the base class's setErrorVisible. errorSubject emits the
        // flag.
        setErrorVisible(layoutError, show)
    }

    private fun observeErrorState(): Disposable {
        return mVenueDetailsViewModel.errorSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showError, this::onError)
    }

    /**
     * Reads the floor map URL and opens it full screen through onGetPhoto. A non-success result
     * shows its placeholder title.
     */
    private fun observePhotoStatus() {
        addDisposable(
            mVenueDetailsViewModel.floorMapUrl.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetPhoto, this::onError)
        )
    }

    private fun observeActionIntentStatus() {
        addDisposable(
            mVenueDetailsViewModel.mapIntent.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetActionIntent, this::onError)
        )
    }

    /**
     * Bound to cvGoingTo. It checks isUserLoggedIn before any request is sent and returns the
     * disposable for the caller to register.
     */
    private fun observeShopStatus(): Disposable {
        return mVenueDetailsViewModel.isUserLoggedIn
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status -> handleLoginStatus(status) }, this::onError)
    }

    /**
     * When signed out, the add is deferred: the pending action is stored on the view model for
     * observeOwnerStatus to read back after login, and the user is sent to login. When signed in,
     * the going-to request starts at once.
     */
    private fun handleLoginStatus(isLoggedIn: Boolean) {
        if (!isLoggedIn) {
            mVenueDetailsViewModel.actionPendingOnLogin = VenueAction.Add_To_Favorites
            showLoginRequired(R.string.youNeedToLoginToAddToGoingTo)
        } else {
            addDisposable(observeGoingToResult())
        }
    }

    /**
     * Launches whatever intent shareIntent supplies through onGetActionIntent, which reports when
     * no app can handle it.
     */
    private fun observeRegisterIntent() {
        addDisposable(
            mVenueDetailsViewModel.shareIntent.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetActionIntent, this::onError)
        )
    }

    private fun observeBookingIntent() {
        addDisposable(
            mVenueDetailsViewModel.mailIntent.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetActionIntent, this::onError)
        )
    }

    /**
     * Only an error consumer is passed here. The subscription starts the view model's
     * rate-after-login work and ignores what it emits.
     */
    private fun observeRateSubscription(): Disposable {
        return mVenueDetailsViewModel.rateAfterLogin()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, this::onError)
    }

    /**
     * Asks the view model to reload. The reloaded details arrive through venueDetailsObservable,
     * already observed from initViews, so the success callback here is empty.
     */
    private fun refreshVenueDetails() {
        mVenueDetailsViewModel.refreshVenueDetails()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, this::onError)
            .also { addDisposable(it) }
    }

    /**
     * Progress from the going-to request goes to the same showProgress as the details load in
     * observeVenueProgress.
     */
    private fun observeGoingToProgress(): Disposable {
        return mAddOrRemoveToGoingToListViewModel.stateSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showProgress, this::onError)
    }

    /**
     * Each emission is a Pair handled by handleRateResult. It is registered once from initViews,
     * for the life of the view.
     */
    private fun observeRateRefresh(): Disposable {
        return mRefreshViewModelRate.subject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleRateResult(it) }, this::onError)
    }

    /**
     * A bookingUrls success navigates to the book event screen with the URL list as an array. Any
     * other status shows the placeholder title, which must be non-null here because of the
     * assertion.
     */
    private fun handleRatingStatus(status: Status<ArrayList<String>>) {
        when {
            status.isSuccess -> {
                val directions =
                    VenueDetailsFragmentDirections.actionToBookEventFragment(
                        status.data!!.toTypedArray()
                    )
                navigateTo(directions)
            }
            else -> {
                showMessage(status.placeholder?.title!!)
            }
        }
    }

    /**
     * Only a true first value with a RateResponse second is used. For example, (true,
     * RateResponse) updates the text and stars from contentRate, stores the rating in the view
     * model and hides loading. (false, anything) or (true, null) is ignored, and loading is left
     * as it is.
     */
    private fun handleRateResult(result: Pair<Boolean, Any?>) {
        if (result.first && result.second is RateResponse) {
            val rateResponse = result.second as RateResponse
            showRating(rateResponse.contentRate)
            mVenueDetailsViewModel.updateRating(rateResponse)
            mRefreshViewModelRate.hideLoading()
        }
    }

    /**
     * Called both from onMapReady and from showVenueInfo, so each details render requests the
     * location again and places the marker again.
     */
    private fun observeMapLocation() {
        addDisposable(
            mVenueDetailsViewModel.mapLocation.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status ->
                    showMapLocation(status)
                }, this::onError)
        )
    }

    /**
     * On success the section is shown and titled. A marker keyed by this fragment's tag string is
     * placed, and the camera moves to the same coordinate pair. Any other status hides the whole
     * map section.
     */
    private fun showMapLocation(status: Status<Pair<Double, Double>>) {
        when {
            status.isSuccess -> {
                venueMapSection.visibility =
                    View.VISIBLE
                venueMapSection.findViewById<TextView>(R.id.txtTitle)
                    .text =
                    getString(R.string.mapLocation)
                showMapMarker(
                    tag.toString(),
                    status.data?.first!!,
                    status.data!!.second,
                    R.drawable.ic_map_marker
                )
                moveCamera(status.data!!.first, status.data!!.second, 10.0f, false)
            }
            else -> {
                venueMapSection.visibility =
                    View.GONE
            }
        }
    }

    /**
     * Messages from the view model are shown through the base class's showMessage as they arrive.
     */
    private fun observeMessages(): Disposable {
        return mVenueDetailsViewModel.messageSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showMessage, this::onError)
    }

    /**
     * Bound to btnRegister. It reads registrationUrl and opens it in a custom tab through
     * handleIconStatus.
     */
    private fun observeFloorMap() {
        addDisposable(
            mVenueDetailsViewModel.registrationUrl.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status ->
                    handleIconStatus(status)
                }, { error ->
                    onError(error)
                })
        )
    }

    /**
     * A success opens the URL in a custom tab. Any other status shows the placeholder title, which
     * the assertion requires to be non-null.
     */
    private fun handleIconStatus(status: Status<String>) {
        when {
            status.isSuccess -> {
                IntentUtils.openCustomTab(requireContext(), status.data!!)
            }
            else -> {
                showMessage(status.placeholder?.title!!)
            }
        }
    }

    /**
     * Bound to txtSeeMore, which showSpecialOccasions only shows when there are more than three
     * entries.
     */
    private fun observeSpecialOccasions() {
        addDisposable(
            mVenueDetailsViewModel.specialOccasions.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetSpecialOccasions, this::onError)
        )
    }

    /**
     * The list the view model emits is passed whole to the special occasions list screen, unlike
     * the first three shown on this page.
     */
    private fun onGetSpecialOccasions(status: Status<ArrayList<SpecialOccasion>>) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                val args =
                    VenueDetailsFragmentDirections.actionToSpecialOccasionsList(
                        status.data?.toTypedArray()!!
                    )
                navigateTo(args)
            }
            else -> {
                showMessage(status.placeholder?.title!!)
            }
        }
    }

    /**
     * Applies favourite flag changes from the view model to the going-to icon as they arrive.
     */
    private fun observeFavouriteState(): Disposable {
        return mVenueDetailsViewModel.favoriteSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showFavouriteIcon(it) }, this::onError)
    }

    /**
     * idAndFavorite supplies this venue's id and its favourite flag. Each emission starts a
     * separate going-to request whose disposable is also registered.
     */
    private fun observeGoingToResult(): Disposable {
        return mVenueDetailsViewModel.idAndFavorite.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                addDisposable(createGoingToRequest(result.first, result.second))
            }, this::onError)
    }

    /**
     * Bound to btnRateNow. The result decides between opening the rate screen and asking for
     * login.
     */
    private fun observeRateNowStatus() {
        addDisposable(
            mVenueDetailsViewModel.idAndRating.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVenueRateNowRetrieved, this::onError)
        )
    }

    /**
     * A success opens the rate screen with the id, the current rating converted to Float and this
     * graph's id, so the rate screen can reach the graph-scoped refresh model. The trailing 1 is
     * passed as given. An unauthorized result defers rating until login.
     */
    private fun onVenueRateNowRetrieved(status: Status<Pair<Int, Double>>) {
        when {
            status.isSuccess -> {
                val id = status.data?.first!!
                val currentRate = status.data!!.second.toFloat()
                val args = VenueDetailsFragmentDirections.actionToRate(
                    RateArguments(id, currentRate, R.id.venue_details_nav_graph, 1)
                )
                navigateTo(args)
            }
            status.isUnauthorized -> {
                mVenueDetailsViewModel.actionPendingOnLogin = VenueAction.Rate
                showLoginRequired(R.string.youNeedToLoginToRate)
            }
            else -> {
                showMessage(status.placeholder?.title!!)
            }
        }
    }

    /**
     * Only a successful login does anything. A failed or cancelled login leaves the pending action
     * stored and unused.
     */
    private fun handleLoginResult(isLoggedIn: Boolean) {
        when {
            isLoggedIn -> addDisposable(observeOwnerStatus())
        }
    }

    /**
     * Reads which action was deferred before login and replays it on the main thread.
     */
    private fun observeOwnerStatus(): Disposable {
        return mVenueDetailsViewModel.getActionPendingOnLogin().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleVenueAction(it) }, this::onError)
    }

    /**
     * Add_To_Favorites goes straight to the going-to request, skipping the login check that login
     * has just satisfied. Rate starts rateAfterLogin, and any other action is ignored.
     */
    private fun handleVenueAction(action: VenueAction) {
        when (action) {
            VenueAction.Add_To_Favorites -> addDisposable(observeGoingToResult())
            VenueAction.Rate -> addDisposable(observeRateSubscription())
            else -> {
            }
        }
    }

    /**
     * Bound to venue_owner. It reads venueOwnerId and, on success, opens the organizer screen
     * through handleFavouriteStatus.
     */
    private fun observeAddressStatus() {
        addDisposable(
            mVenueDetailsViewModel.venueOwnerId.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status ->
                    handleFavouriteStatus(status)
                }, { error ->
                    onError(error)
                })
        )
    }

    /**
     * The owner id from venueOwnerId becomes the organizerId argument. Any other status shows the
     * placeholder title.
     */
    private fun handleFavouriteStatus(status: Status<Long>) {
        when {
            status.isSuccess -> {
                val ownerId = status.data!!
                val args = VenueDetailsFragmentDirections.actionToOrganizer(organizerId = ownerId)
                navigateTo(args)
            }
            else -> {
                showMessage(status.placeholder?.title!!)
            }
        }
    }

    /**
     * force defaults to false, and only the retry from the removal confirmation passes true. The
     * favourite flag goes through BooleanUtils.booleanToInt before the call, and the literal 1 is
     * passed unchanged.
     */
    private fun createGoingToRequest(id: Int, favorite: Boolean, force: Boolean = false): Disposable {
        val favoriteValue = BooleanUtils.booleanToInt(favorite)
        return mAddOrRemoveToGoingToListViewModel.updateFavourites(id, 1, favoriteValue, force)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status ->
                handleGoingToStatus(status, id, favorite)
            }, this::onError)
    }

    /**
     * A success tells the list-scoped refresh model which venue changed, reloads the details so
     * the icon follows the server, and shows the returned text. NO_DATA, SERVER_ERROR, ERROR and
     * NO_NETWORK show the placeholder title.
     */
    private fun handleGoingToStatus(status: Status<TextResource>, id: Int, favorite: Boolean) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                mRefreshListVenusViewModel.showLoading(id)
                refreshVenueDetails()
                showMessage(status.data!!)
            }
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> {
                showMessage(status.placeholder?.title!!)
            }
            ResourceStatus.ERROR_LOCAL_VALIDATION -> {
                // ERROR_LOCAL_VALIDATION asks the user to confirm removal. Confirming resends the
                // same request with force set to true, and cancelling only dismisses the dialog.
                ViewHelper.showAlertDialog(mContext,
                    getString(R.string.remove),
                    getString(R.string.areYouSureToRemoveVenue),
                    getString(R.string.remove),
                    getString(R.string.cancel),
                    positiveListener = DialogInterface.OnClickListener { _, _ ->
                        addDisposable(
                            createGoingToRequest(id, favorite, true)
                        )
                    },
                    negativeListener = DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
            }
            ResourceStatus.NOT_AUTHORIZED -> {
                // This branch shows the title without a non-null assertion, unlike the error
                // branch above. Any status not listed is ignored.
                showMessage(status.placeholder?.title)
            }
            else -> {
            }
        }
    }

    /**
     * The single source of page content. Every load or refresh, including the one after a going-to
     * change, renders through here.
     */
    private fun observeVenueDetails(): Disposable {
        return mVenueDetailsViewModel.venueDetailsObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status ->
                handleVenueDetailsStatus(status)
            }, this::onError)
    }

    /**
     * The four error statuses swap the scroll view for layoutError, using the placeholder, which
     * must be non-null. Success swaps back, so a successful reload after an error restores the
     * content.
     */
    private fun handleVenueDetailsStatus(status: Status<VenueDetails>) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                showVenueDetails(status)
            }
            ResourceStatus.NO_DATA, ResourceStatus.SERVER_ERROR, ResourceStatus.ERROR, ResourceStatus.NO_NETWORK -> {
                showErrorView(mContext,
                    svVenueDetails,
                    layoutError,
                    status.placeholder!!
                )
            }
            ResourceStatus.NOT_AUTHORIZED -> {
                showMessage(status.placeholder?.title)
            }
            else -> {
            }
        }
    }

    /**
     * Content is filled before the scroll view is shown, so the page never appears half-populated.
     */
    private fun showVenueDetails(status: Status<VenueDetails>) {
        showVenueInfo(status.data!!)
        showContentView(svVenueDetails, layoutError)
    }


    /**
     * Shares showProgress with the going-to progress, so whichever emits last sets the indicator.
     */
    private fun observeVenueProgress(): Disposable {
        return mVenueDetailsViewModel.stateSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showProgress, this::onError)
    }

    /**
     * Fragment-scoped, so the going-to model is created again with each new instance of this
     * fragment.
     */
    private fun createViewModels() {
        val favoritesViewModelFactory = GoingToListViewModelFactory(
            mContext.applicationContext
        )
        mAddOrRemoveToGoingToListViewModel =
            ViewModelProvider(this, favoritesViewModelFactory)[GoingToListViewModel::class.java]
    }

    private fun createRefreshViewModel() {
        val loadingViewModelFactory =
            RefreshViewModelFactory(mContext.applicationContext)
        // Uses the fixed venue_details_nav_graph id rather than an argument, because the rate
        // screen is reached inside that graph.
        mRefreshViewModelRate =
            ViewModelProvider(findNavController().getBackStackEntry(R.id.venue_details_nav_graph), loadingViewModelFactory)[RefreshViewModel::class.java]
    }

    /**
     *##########################################--**SETUP_VIEW_MODEL**--##############################################
     */
    private fun createDetailsViewModel(mVenueId: Int) {
        // The venue id is passed to the factory, so the view model is bound to one venue for its
        // whole life.
        val venueDetailsViewModelFactory = VenueDetailsViewModelFactory(
            mContext, mVenueId
        )
        mVenueDetailsViewModel = ViewModelProvider(
            this,
            venueDetailsViewModelFactory
        )[VenueDetailsViewModel::class.java]
    }

    private fun createNavViewModel(navGraphId: Int) {
        // The navGraphId argument names the caller's graph, which lets the going-to change reach
        // the screen that opened this one.
        val backStackEntry = findNavController().getBackStackEntry(navGraphId)
        val loadingViewModelFactory =
            RefreshViewModelFactory(mContext.applicationContext)

        mRefreshListVenusViewModel =
            ViewModelProvider(backStackEntry, loadingViewModelFactory)[RefreshViewModel::class.java]
    }



    /**
     *##########################################--**LISTS**--##############################################
     */
    private fun setupContactsList() {

        // Contacts are the only vertical list. A tapped row is handled through
        // contactItemListener.
        mContactsAdapter =
            ContactNumbersAdapter(mContext, contactItemListener)
        rvContacts.layoutManager =
            LinearLayoutManager(
                mContext, RecyclerView.VERTICAL, false
            )
        rvContacts.adapter = mContactsAdapter
    }

    private fun setupActivitiesList() {
        // The activities and amenities lists each get their own LookupAdapter instance and
        // horizontal layout.
        mActivitiesAdapter = LookupAdapter(mContext)
        val layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rvActivities.layoutManager = layoutManager
        rvActivities.adapter = mActivitiesAdapter
    }

    private fun setupAmenitiesList() {
        mAmenitiesAdapter = LookupAdapter(mContext)
        val layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rvAmenities.layoutManager = layoutManager
        rvAmenities.adapter = mAmenitiesAdapter
    }

    private fun setupShopsList() {
        mShopsAdapter =
            ShopAdapter(mContext)
        rvShops.layoutManager = LinearLayoutManager(
            mContext, RecyclerView.HORIZONTAL, false
        )
        rvShops.adapter = mShopsAdapter
    }

    private fun setupGalleryList() {
        // Gallery taps go through galleryItemListener, which opens the tapped image full screen.
        mGalleryAdapter = GalleryAdapter(mContext, galleryItemListener)
        rvGallery.layoutManager =
            LinearLayoutManager(
                mContext, RecyclerView.HORIZONTAL, false
            )
        rvGallery.adapter = mGalleryAdapter
    }

    private fun setupTagsList() {
        mTagsAdapter = TagAdapter(mContext)
        rvTags.layoutManager =
            LinearLayoutManager(
                mContext, RecyclerView.HORIZONTAL, false
            )
        rvTags.adapter = mTagsAdapter
    }

    private fun setupSpecialOccasionsList() {
        // The adapter is told the horizontal orientation to match the horizontal layout manager
        // here.
        mSpecialOccasionsAdapter =
            SpecialOccasionsAdapter(mContext, ListOrientation.Horizontal)
        rvSpecialOccasions.layoutManager =
            LinearLayoutManager(
                mContext, RecyclerView.HORIZONTAL, false
            )
        rvSpecialOccasions.adapter = mSpecialOccasionsAdapter
    }


    /**
     * Bound to btnBook. It reads bookingUrls and hands the result to handleRatingStatus for
     * navigation.
     */
    private fun setupMap() {
        addDisposable(
            mVenueDetailsViewModel.bookingUrls.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status ->
                    handleRatingStatus(status)
                }, { error ->
                    onError(error)
                })
        )
    }

    /**
     *##########################################--**LIST_LISTENERS**--##############################################
     * */
    private val contactItemListener = object : IndexedConsumer<String> {
        // Only the row position is passed on. The displayed number text is not used.
        override fun accept(item: String, position: Int) {
            observeGoingToList(position)
        }
    }

    /**
     * The view model builds the mobile number intent from the tapped row index, and
     * onGetActionIntent launches it.
     */
    private fun observeGoingToList(position: Int) {
        addDisposable(
            mVenueDetailsViewModel.getMobileNumberIntent(position).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetActionIntent, this::onError)
        )
    }

    private val galleryItemListener = object : IndexedConsumer<String> {
        override fun accept(item: String, position: Int) {
            showGalleryAt(position)
        }
    }

    /**
     * The view model resolves the tapped index to an image URL, which onGetPhoto opens full
     * screen.
     */
    private fun showGalleryAt(position: Int) {
        addDisposable(
            mVenueDetailsViewModel.getGalleryImageUrl(position).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetPhoto, this::onError)
        )
    }


    /**
     *##########################################--**SHOW_VENUE_DETAILS**--##############################################
     */
    private fun showVenueName(venueName: String?) {
        // ifEmpty is given emptyString as the fallback for a missing or empty name, the same as
        // for the city and email.
        txtVenueName.text =
            venueName.ifEmpty(getString(R.string.emptyString))
    }

    private fun showBookButton(showBook: Boolean?) {
        // Only true shows btnBook. false or null leave its visibility as it already is.
        when (showBook) {
            true -> btnBook.visibility = View.VISIBLE
            else -> {
            }
        }
    }

    /**
     * Every field is applied on each render, each helper hiding its own section when its data is
     * missing. The page is then scrolled to the top, so a reload does not leave the user mid-page.
     */
    private fun showVenueInfo(venueDetails: VenueDetails) {
        showVenueImage(venueDetails.image)
        showFavouriteIcon(venueDetails.isFavorite)
        showVenueName(venueDetails.name)
        showVenueCity(venueDetails.city)
        showVenueEmail(venueDetails.email)
        showContacts(venueDetails.mobileNumbers)
        showRating(venueDetails.currentUsersRating)
        showTicketPrice(venueDetails.minPrice, venueDetails.maxPrice, venueDetails.isFreeTicket)
        showDescription(venueDetails.description)
        showBeforeYouCome(venueDetails.beforeYouCome)
        showTicketInfo(
            venueDetails.isFreeTicket, venueDetails.isRequireRegistration,
            venueDetails.isAvailableOnGates, venueDetails.isAvailableInShops,
            venueDetails.shops, venueDetails.isAvailableOnline
        )
        showSpecialOccasions(venueDetails.specialOccasions)
        showOpeningTime(venueDetails.openingTime)
        showFloorMap(venueDetails.floorMap)
        showTags(venueDetails.tags)
        showActivities(venueDetails.activities)
        showAmenities(venueDetails.amenities)
        observeMapLocation()
        showGallery(venueDetails.galleryImagesURLs)
        showVenueOwner(venueDetails.venueOwner)

        // 33 is View.FOCUS_UP
        svVenueDetails.fullScroll(33)
    }

    private fun showFloorMap(floorMapUrl: String?) {
        // A non-empty URL titles the section and loads the image, using the default drawable both
        // as the placeholder and on a load error. Otherwise the section is hidden.
        if (floorMapUrl.isNullOrEmpty().not()) {
            venueFloorMapSection.findViewById<TextView>(R.id.txtTitle).text =
                getString(
                    R.string.floorMap
                )
            Picasso.get()
                .load(floorMapUrl)
                .placeholder(R.drawable.ic_default_large_event_image)
                .error(R.drawable.ic_default_large_event_image)
                .fit()
                .centerCrop()
                .into(ivFloorMap)

        } else {
            venueFloorMapSection.visibility = View.GONE
        }
    }

    private fun showVenueOwner(owner: Lookup?) {
        // A null owner hides the owner row. Otherwise the title is shown and the icon is loaded,
        // with the default drawable used for a blank icon, while loading and on a load error.
        when (owner) {
            null -> {
                venue_owner.visibility =
                    View.GONE
            }
            else -> {
                txtVenueOwnerName.text =
                    owner.title?.ifEmpty(getString(R.string.emptyString))
                if (owner.icon.isNullOrBlank()) {
                    imgVenueOwner
                        .setImageResource(R.drawable.ic_default_large_event_image)
                } else {
                    Picasso.get()
                        .load(owner.icon)
                        .placeholder(R.drawable.ic_default_large_event_image)
                        .error(R.drawable.ic_default_large_event_image)
                        .fit()
                        .centerCrop()
                        .into(imgVenueOwner)
                }
            }
        }
    }

    private fun showVenueImage(coverImage: String?) {
        // A blank or null cover uses the default drawable directly, and Picasso loads any other
        // value with the same fallback.
        if (coverImage.isNullOrBlank()) {
            imgVenueImage
                .setImageResource(R.drawable.ic_default_large_event_image)
        } else {
            Picasso.get()
                .load(coverImage)
                .placeholder(R.drawable.ic_default_large_event_image)
                .error(R.drawable.ic_default_large_event_image)
                .fit()
                .centerCrop()
                .into(imgVenueImage)
        }
    }

    private fun showVenueCity(city: String?) {
        txtCity.text =
            city.ifEmpty(getString(R.string.emptyString))
    }

    private fun showContacts(contacts: ArrayList<String>?) {
        // An empty or missing list still shows one row holding emptyString, so the contacts area
        // is never blank. A tap on that row still reaches getMobileNumberIntent with position 0.
        if (contacts.isNullOrEmpty()) {
            mContactsAdapter.setItems(arrayListOf(getString(R.string.emptyString)))
        } else {
            mContactsAdapter.setItems(contacts)
        }
    }

    private fun showActivities(activities: ArrayList<Lookup>?) {
        // Unlike amenities, the activities section title is not set here.
        val showSection = activities.isNullOrEmpty().not()
        when {
            showSection -> mActivitiesAdapter.setItems(activities!!)
            else -> venueActivitiesSection.visibility = View.GONE
        }
    }

    private fun showAmenities(amenities: ArrayList<Lookup>?) {
        // With items, the section title is set to the amenities string and the list is filled.
        // With none, the whole section is hidden.
        val showSection = amenities.isNullOrEmpty().not()
        when {
            showSection -> {
                venueAmenitiesSection.findViewById<TextView>(R.id.txtTitle).text =
                    getString(
                        R.string.amenities
                    )
                mAmenitiesAdapter.setItems(amenities!!)
            }
            else -> venueAmenitiesSection.visibility = View.GONE
        }
    }

    private fun showTags(tags: ArrayList<String>?) {
        when {
            // The null check in isNullOrEmpty lets the else branch pass tags without an assertion.
            tags.isNullOrEmpty() -> lnrTags.visibility = View.GONE
            else -> mTagsAdapter.setItems(tags)
        }
    }

    private fun showVenueEmail(email: String?) {
        txtMail.text =
            email.ifEmpty(getString(R.string.emptyString))
    }

    private fun showDescription(description: String?) {
        when {
            // A null or blank description hides the section. Otherwise nested scrolling is turned
            // off on the description view so the outer scroll view handles scrolling, and the HTML
            // is shown.
            description.isNullOrBlank() -> lnrDescription.visibility =
                View.GONE
            else -> {
                ViewCompat.setNestedScrollingEnabled(
                    wvVenueDescription, false
                )
                wvVenueDescription.showText(description)
            }
        }
    }

    private fun showBeforeYouCome(listBeforeYouCome: ArrayList<String>?) {
        when {
            listBeforeYouCome.isNullOrEmpty() -> lnrBeforeYouCome.visibility =
                View.GONE
            else -> {
                // join the items into an HTML list with a bullet before every item
                val beforeYouCome = listBeforeYouCome!!.joinToString(
                    separator = getString(R.string.htmlNewLine) + " " + getString(R.string.htmlBullet) + " ",
                    prefix = getString(R.string.htmlBullet) + " "
                )
                // FROM_HTML_MODE_LEGACY turns the joined markup into styled text for the TextView.
                txtBeforeYouCome.text =
                    HtmlCompat.fromHtml(beforeYouCome, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    private fun showGallery(gallery: ArrayList<String>?) {
        when {
            // A missing or empty gallery hides its section. Otherwise the URLs go to the adapter,
            // whose tapped index showGalleryAt resolves.
            gallery.isNullOrEmpty() -> lnrGallery.visibility =
                View.GONE
            else -> mGalleryAdapter.setItems(gallery!!)
        }
    }

    private fun showFavouriteIcon(favourite: Boolean?) {
        // null counts as not favourite, so the unmarked icon is shown until the flag is known.
        when {
            favourite == true -> imgFavourite
                .setImageResource(R.drawable.ic_marked_going_to)
            else -> imgFavourite
                .setImageResource(R.drawable.ic_unmarked_going_to)
        }
    }

    /**
     * For 4.5 the text reads "4.5" and the bar shows 4.5 stars. For null the text is the
     * emptyDouble string and the bar shows 0.
     */
    private fun showRating(rating: Double?) {
        txtRating.text =
            rating?.toString() ?: getString(R.string.emptyDouble)
        rbRating.rating = rating?.toFloat() ?: 0f
    }

    private fun showTicketPrice(minPrice: Double?, maxPrice: Double?, isFreeTicket: Boolean?) {
        // Free tickets hide the price. For min 50.0 and max 120.0, "50" and "120" fill start_from.
        // For min and max both 80.0, "80" fills price. toInt truncates, so 49.9 shows as "49", and
        // a null side counts as "0".
        when {
            isFreeTicket == true -> txtTicketPrice.visibility =
                View.GONE
            minPrice != maxPrice -> {
                val min = (minPrice?.toInt() ?: 0).toString()
                val max = (maxPrice?.toInt() ?: 0).toString()
                txtTicketPrice.text = String.format(
                    Locale.ENGLISH,
                    getString(R.string.start_from),
                    min,
                    max
                )
            }
            else -> {
                val socialPrice = (minPrice?.toInt() ?: 0).toString()
                txtTicketPrice.text =
                    String.format(Locale.ENGLISH, getString(R.string.price), socialPrice)
            }
        }
    }

    /**
     * The register state runs first and may show btnRegister. The availability text follows, and
     * the book button reflects isAvailableOnline.
     */
    private fun showTicketInfo(
        isFreeTicket: Boolean?,
        isRequiredRegsiter: Boolean?,
        isAvailableOnGates: Boolean?,
        isAvailableInShops: Boolean?,
        shopsList: ArrayList<Lookup>?,
        isAvailableOnline: Boolean?
    ) {
        showRegisterState(isFreeTicket, isRequiredRegsiter)
        showTicketAvailability(isFreeTicket, isAvailableOnGates, isAvailableInShops, shopsList)
        showBookButton(isAvailableOnline)
    }

    private fun showTicketAvailability(
        isFreeTicket: Boolean?,
        isAvailableOnGates: Boolean?,
        isAvailableInShops: Boolean?,
        shopsList: ArrayList<Lookup>?
    ) {
        // Only isFreeTicket == false reaches the availability cases. For gates true and shops
        // true, the combined text and the shops list are shown, and shopsList must then be
        // non-null. With gates and shops both false, or either null, the inner last branch hides
        // txtTicket. A true or null isFreeTicket takes the outer else, which also hides it.
        when {
            isFreeTicket == false -> when {
                //available on gates only
                isAvailableOnGates == true && isAvailableInShops == false -> txtTicket.text =
                    getString(R.string.ticketsAvailableOnGates)

                //available in shops  and available on gates
                isAvailableOnGates == true && isAvailableInShops == true -> {
                    txtTicket.text =
                        getString(R.string.ticketsAvailableOnGatesAndShop)
                    rvShops.visibility = View.VISIBLE
                    mShopsAdapter.setItems(shopsList!!)
                }

                //available in shops but not on gates
                isAvailableOnGates == false && isAvailableInShops == true -> {
                    txtTicket.text =
                        getString(R.string.ticketsAvailableOnShop)
                    rvShops.visibility = View.VISIBLE
                    mShopsAdapter.setItems(shopsList!!)
                }

                isFreeTicket == false -> {
                    txtTicket.visibility = View.GONE
                }
            }
            else -> {
                txtTicket.visibility = View.GONE
            }
        }
    }

    private fun showRegisterState(isFreeTicket: Boolean?, isRequiredRegister: Boolean?) {
        // A free ticket without registration shows noTicketsNeeded. A free ticket with
        // registration shows the register text and btnRegister. Any other combination, including
        // nulls, changes nothing here.
        when {
            isFreeTicket == true && isRequiredRegister == false -> {
                txtTicket.text =
                    getString(R.string.noTicketsNeeded)
            }
            isFreeTicket == true && isRequiredRegister == true -> {
                txtTicket.text =
                    getString(R.string.ticketsFreeRegister)
                btnRegister.visibility = View.VISIBLE
            }
        }
    }

    private fun showOpeningTime(openingTime: OpeningTime?) {
        // A null opening time hides the timing block. An always-open venue shows alwaysOpen
        // instead of the day list, and the hours are shown either way.
        when (openingTime) {
            null -> lnrVenueTiming.visibility =
                View.GONE
            else -> {
                when {
                    openingTime.isAlwaysOpening == true -> txtDays.text =
                        getString(R.string.alwaysOpen)
                    else -> showOpeningDays(openingTime.days)
                }
                showOpeningHours(openingTime.openingTime, openingTime.endingTime)
            }
        }
    }

    private fun showOpeningHours(openingTime: String?, endingTime: String?) {
        when {
            // Only when both ends are null or empty is the text cleared to emptyString. Otherwise
            // each side goes through ifEmpty with emptyString as the fallback and into the
            // start_end_date format.
            openingTime.isNullOrEmpty() && endingTime.isNullOrEmpty() -> {
                txtHours.text = getString(R.string.emptyString)
            }
            else -> {
                txtHours.text =
                    String.format(
                        getString(R.string.start_end_date),
                        openingTime.ifEmpty(getString(R.string.emptyString)),
                        endingTime.ifEmpty(getString(R.string.emptyString))
                    )
            }
        }
    }

    private fun showOpeningDays(days: List<String>?) {
        when {
            days.isNullOrEmpty() -> {
                txtDays.text = getString(R.string.emptyString)
            }
            else -> {
                // For ["Sun", "Mon"] the loop builds "Sun-Mon-", and dropLast removes the trailing
                // dash to give "Sun-Mon".
                var toString = ""
                for (item in days) {
                    toString += String.format("%s-", item)
                }

                toString = toString.dropLast(1)
                txtDays.text = toString
            }
        }
    }

    private fun showSpecialOccasions(specialOccasions: ArrayList<SpecialOccasion>?) {
        when {
            // For five occasions, subList(0, 3) shows indices 0 to 2 and reveals txtSeeMore, whose
            // tap fetches the full list. Three or fewer are shown whole, and See more is hidden.
            specialOccasions.isNullOrEmpty() -> lnrSpecialOccasions
                .visibility =
                View.GONE
            specialOccasions.size > 3 -> {
                txtSeeMore.visibility = View.VISIBLE
                mSpecialOccasionsAdapter.setItems(specialOccasions.subList(0, 3))
            }
            else -> {
                mSpecialOccasionsAdapter.setItems(specialOccasions)
                txtSeeMore.visibility = View.GONE
            }
        }
    }

    private fun navigateToPhoto(url: String) {
        // Opens the photo viewer with a one-item list starting at index 0.
        PhotoActivity.start(
            mContext,
            arrayListOf(url),
            0,
            null
        )
    }

    /**
     * Shared by the floor map button and gallery taps. Anything other than SUCCESS shows the
     * placeholder title, which must be non-null.
     */
    internal fun onGetPhoto(status: Status<String>) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                navigateToPhoto(status.data!!)
            }
            else -> {
                showMessage(status.placeholder?.title!!)
            }
        }
    }

    private fun onGetActionIntent(status: Status<Intent>) {
        when (status.status) {
            ResourceStatus.SUCCESS -> {
                // startActivityIfPossible returns false when nothing can handle the intent, and
                // the user is then told so.
                val value = IntentUtils.startActivityIfPossible(status.data!!, requireActivity())
                when {
                    value.not() -> showMessage(R.string.no_app_to_handle)
                }
            }

            else -> {
                showMessage(status.placeholder?.title!!)
            }
        }
    }

    /**
     * Shows the reason first, then opens login through the deep link marked FROM_UN_AUTHORIZED.
     * The result comes back through the LOGGED_IN listener set in onCreate.
     */
    private fun showLoginRequired(id: Int) {
        showMessage(id)
        navigateToDeepLink(
            DeepLinks.loginUri(
                LoginFrom.FROM_UN_AUTHORIZED
            )
        )
    }


    /**
     * The layout whose views the synthetic imports reference throughout this fragment.
     */
    override fun getLayoutId() = R.layout.fragment_venue_details

    fun clearDisposables(): Boolean {
        return true
    }

    override fun restoreState(bundle: Bundle?) {}
}
