/*
 * Shows events both as markers on a map and as a horizontal slider list, and keeps the camera and
 * the slider in step through MapViewModel. onInitViews builds the map and list, and
 * observeViewModel subscribes to the location, error, toast and loading streams. The event list is
 * fetched only after onMapReady. A successful list adds markers and restarts the map status
 * subscription, whose emissions move the camera and scroll the slider. Every stream subscribes on
 * the io scheduler, delivers on the main thread and is registered through addDisposable.
 */
package sa.lornelio.ui.map

import android.Manifest
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.MapFragment as BaseMapFragment
import app.base.ErrorViewListener
import app.base.IndexedConsumer
import app.onboarding.FirstItemScrollListener
import app.util.setStatusBarColor
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.map_fragment.*
import sa.lornelio.data.models.MapStatus
import sa.lornelio.data.models.Resource as Status
import sa.lornelio.data.models.ResourceStatus
import sa.lornelio.data.models.dto.Event
import sa.lornelio.ui.map.events.MapEventsAdapter
import sa.lornelio.utils.uiutils.customViews.slider.SliderLayoutManager
import sa.talviro.ids.EventListFragmentDirections
import sa.talviro.ids.R

class MapFragment : BaseMapFragment(), ErrorViewListener,
    IndexedConsumer<Event>, FirstItemScrollListener.OnFirstItemPositionListener {

    /**
     * Assigned only in initViewModel, and only when the fragment has an activity; every subscribe
     * and click method reads it, so initViewModel has to run before any of them.
     */
    private lateinit var mMapViewModel: MapViewModel
    private lateinit var mEventsAdapter: MapEventsAdapter
    private lateinit var mEventsLayoutManager: SliderLayoutManager
    private lateinit var pagingScrollListener: FirstItemScrollListener
    /**
     * Kept apart from the other disposables so that each new successful event list replaces the
     * previous map status subscription instead of adding a second one.
     */
    private var mapStatusDisposable: Disposable? = null

    override fun getLayoutId(): Int =
        R.layout.map_fragment

    /**
     * The event list and map status streams are not subscribed here: the list waits for
     * onMapReady, and map status waits for the first successful list.
     */
    override fun observeViewModel() {
        addDisposable(subscribeToLocationRequest())
        addDisposable(subscribeToErrorView())
        addDisposable(subscribeToToasts())
        addDisposable(subscribeToLoading())
    }

    private fun subscribeToErrorView(): Disposable = mMapViewModel.errorViewObservable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showError, this::onError)

    private fun subscribeToLoading(): Disposable = mMapViewModel.loadingObservable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showProgress, this::onError)

    private fun subscribeToEventList(): Disposable = mMapViewModel.getMapEvents()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onEventListRetrieved, this::onError)

    private fun subscribeToMapStatus(): Disposable = mMapViewModel.getMapStatus()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onMapStatusChanged, this::onError)

    private fun subscribeToLocationRequest(): Disposable = mMapViewModel.shouldRequestLocation
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::handleRequestLocation, this::onError)

    private fun subscribeToToasts(): Disposable = mMapViewModel.showToastObservable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showMessage, this::onError)


    /**
     * FirstItemScrollListener reads the first visible position from this layout manager and
     * reports it to onPositionChanged, which is how slider scrolling reaches the view model.
     */
    private fun setupEventsList() {
        mEventsAdapter = MapEventsAdapter(appContext, this)
        mEventsLayoutManager = SliderLayoutManager(
            appContext,
            RecyclerView.HORIZONTAL,
            false,
            speed = 100F
        )
        pagingScrollListener = FirstItemScrollListener(mEventsLayoutManager, this)
        rvEventList.addOnScrollListener(pagingScrollListener)
        rvEventList.layoutManager = mEventsLayoutManager
        rvEventList.adapter = mEventsAdapter
    }

    private fun stopLocationTracking() {
        mMapViewModel.resetPreferenceFlag()
    }

    /**
     * Called only for SUCCESS, so resource.data is expected to be non-null here.
     */
    private fun showEventList(resource: Status<ArrayList<Event>>) {
        showEvents(resource.data!!)
        mapView.visibility = View.VISIBLE
        showErrorView(rvEventList, layoutError)

        // The old subscription is disposed before a new one is made, so repeated list loads leave
        // only one active map status stream. The new one is also registered with addDisposable so
        // it is cleared along with the rest.
        mapStatusDisposable?.dispose()
        mapStatusDisposable = subscribeToMapStatus().also { addDisposable(it) }
    }

    private fun scrollToEvent(position: Int) {
        // RecyclerView.NO_POSITION (-1) is skipped, so a status without a valid index leaves the
        // slider where it is.
        if (position != RecyclerView.NO_POSITION) {
            mEventsLayoutManager.scrollToPosition(position)
            mEventsLayoutManager.smoothScrollToPosition(
                rvEventList,
                null,
                position
            )
        }
    }

    override fun onInitViews() {
        initMap()
        setupEventsList()
        setStatusBarColor(this, R.color.dark_blue, false, false)
    }

    override fun setupZoomButtons() {
        imgMapZoomIn.setOnClickListener { zoomIn() }
        imgMapZoomOut.setOnClickListener { zoomOut() }
    }

    override fun clearLocation() {
        refreshMap()
    }

    override fun onLocationDisabled() {
        stopLocationTracking()
        refreshMap()
    }

    override fun onMapReady() {
        addDisposable(subscribeToEventList())
    }

    override fun onRequestPermissionDenied(permission: String) {
        // Only ACCESS_FINE_LOCATION is handled; any other permission falls through the when and
        // nothing happens.
        when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> {
                refreshMap()
                stopLocationTracking()
                showMessage(R.string.location_perms_rationale)
            }
        }
    }

    protected override fun initViewModel(bundle: Bundle?) {
        if (activity != null) {
            val factory = MapViewModelFactory(appContext)
            mMapViewModel = ViewModelProvider(this, factory).get(MapViewModel::class.java)
        }
    }

    /**
     * With no argument, location is null and the map is refreshed without a position. The stream
     * is subscribed without callbacks, so only its effects inside the view model matter. The
     * returned Disposable is registered before it is returned.
     */
    private fun refreshMap(location: Location? = null): Disposable {
        return mMapViewModel.refreshMap(location)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
            .also { addDisposable(it) }
    }

    /**
     * true asks for the location permission with the rationale text; false refreshes the map
     * without a location.
     */
    private fun handleRequestLocation(shouldShowMapError: Boolean) {
        if (shouldShowMapError) {
            requestLocationPermission(
                getString(R.string.location_perms_rationale)
            )
        } else {
            refreshMap()
        }
    }

    override fun onRequestPermissionBlocked(permission: String) {
        when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> {
                showMessage(getString(R.string.location_settings))
                refreshMap()
                stopLocationTracking()
            }
        }
    }

    /**
     * NO_DATA, NO_NETWORK, ERROR and SERVER_ERROR all show the placeholder and hide the map, so
     * these statuses must carry a placeholder. NOT_AUTHORIZED goes to the base class handler, and
     * any other status changes nothing.
     */
    private fun onEventListRetrieved(resource: Status<ArrayList<Event>>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                showEventList(resource)
                setStatusBarColor(this, R.color.dark_blue, false, false)
            }
            ResourceStatus.NO_DATA, ResourceStatus.NO_NETWORK -> {
                showPlaceholder(
                    appContext,
                    rvEventList,
                    layoutError,
                    resource.placeholder!!,
                    true,
                    this
                )
                mapView.visibility = View.GONE
            }
            ResourceStatus.NOT_AUTHORIZED -> {
                handleUnauthorized()
            }
            ResourceStatus.ERROR -> {
                showPlaceholder(
                    appContext,
                    rvEventList,
                    layoutError,
                    resource.placeholder!!,
                    true,
                    this
                )
                mapView.visibility = View.GONE
            }
            ResourceStatus.SERVER_ERROR -> {
                showPlaceholder(
                    appContext,
                    rvEventList,
                    layoutError,
                    resource.placeholder!!,
                    true,
                    this
                )
                mapView.visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * The adapter receives every event, but markers are added only for events that have both
     * latitude and longitude. So the slider can hold items that have no marker.
     */
    private fun showEvents(eventList: ArrayList<Event>) {
        mEventsAdapter.setItems(eventList)
        eventList.forEach { event ->
            val latitude = event.latitude
            val longitude = event.longitude
            val hasLocation = (latitude != null && longitude != null)
            if (hasLocation) {
                // The marker key is the event id as a string; onMarkerClicked gets this same
                // string back.
                addMapMarker(
                    event.id.toString(),
                    latitude!!, longitude!!,
                    R.drawable.default_marker_image,
                    event.category?.icon.toString()
                )
            }
        }
    }

    /**
     * The marker's event id is forwarded to the view model, and the stream is subscribed without
     * callbacks.
     */
    override fun onMarkerClicked(eventId: String) {
        val disp = mMapViewModel.onMarkerClicked(eventId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
        addDisposable(disp)
    }

    /**
     * Called when a slider item is tapped. The view model's result, a Status holding an event id,
     * goes to navigateToEvent, and errors go to onError.
     */
    override fun accept(item: Event, index: Int) {
        val disp = mMapViewModel.onEventClicked(item)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::navigateToEvent, this::onError)

        addDisposable(disp)
    }

    /**
     * SUCCESS opens the event details with the returned id. Any other status shows the placeholder
     * title, which must then be present.
     */
    private fun navigateToEvent(resource: Status<Long>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                navigateTo(
                    EventListFragmentDirections.actionEventDetailsNavGraph(resource.data!!)
                )
            }
            else -> {
                showMessage(resource.placeholder?.title!!)
            }
        }
    }

    /**
     * Zoom is fixed at 12. An event without coordinates leaves the camera unchanged. The category
     * colour and the has-icon flag are passed on as nullable values, so a missing category gives
     * null for both.
     */
    private fun moveToEvent(event: Event, shouldAnimate: Boolean) {
        val lat = event.latitude
        val lng = event.longitude

        val hasLatLng = (lat != null && lng != null)
        if (hasLatLng) {
            animateMapCamera(
                lat!!,
                lng!!,
                12F,
                shouldAnimate,
                event.category?.backgroundColor,
                event.category?.icon?.isNotEmpty()
            )
        }
    }

    /**
     * Each location update triggers a map refresh centred on the new location.
     */
    override fun onLocationChanged(location: Location) {
        refreshMap(location)
    }

    /**
     * Reports the first visible slider item to the view model, skipping NO_POSITION (-1), which
     * occurs for example while the list is empty.
     */
    override fun onPositionChanged(position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            val disp = mMapViewModel.onVisibleItemChanged(position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()

            addDisposable(disp)
        }
    }

    /**
     * Always false, so the base map is never treated as locked.
     */
    override fun isMapLocked(): Boolean {
        return false
    }

    protected override fun onRestoreState(bundle: Bundle?) {

    }

    /**
     * The camera moves before the slider scrolls. The zoom buttons become visible only after the
     * first map status arrives, that is, after a successful list load.
     */
    private fun onMapStatusChanged(status: MapStatus) {
        moveToEvent(status.selectedItem, status.shouldAnimate)
        scrollToEvent(status.selectedItemPosition)

        imgMapZoomIn.visibility = View.VISIBLE
        imgMapZoomOut.visibility = View.VISIBLE
    }

    /**
     * Receives the values of errorViewObservable and toggles layoutError.
     */
    fun showError(shouldShow: Boolean) {
        setErrorVisible(layoutError, shouldShow)
    }

    companion object {

    }

}
