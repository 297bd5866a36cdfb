/*
 * Shows a Google map in the fragment's MapView. onActivityCreated creates the view and asks for
 * the map asynchronously; once the map arrives, the marker-tap listener and gesture lock are set
 * and subclasses get onMapReady. Subclasses then add markers, whose icons Picasso may replace
 * later, and move the camera, which also redraws one filled circle at the target. Fragment
 * lifecycle steps are forwarded to the MapView.
 */
package app.base

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import app.util.toTransparentColor
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import sa.talviro.ids.R
import sa.talviro.ids.ViewIds

abstract class MapFragment : BaseFragment() {
  /**
   * Set only inside the getMapAsync callback, so zoomIn, zoomOut, addMapMarker and
   * animateMapCamera throw if called before onMapReady has run.
   */
  private lateinit var googleMap: GoogleMap
  /**
   * Receives the tapped marker's tag as a string; markers added through addMapMarker carry their
   * id there.
   */
  abstract fun onMarkerClicked(markerId: String)

  /**
   * Marker taps under the name the event screen uses.
   */
  open fun onEventClicked(eventId: String) {}
  abstract fun isMapLocked(): Boolean
  abstract fun onMapReady()
  private var circle: Circle? = null
  /**
   * Picasso holds targets only weakly, so each MarkerTarget is kept here to stay alive until its
   * icon has loaded.
   */
  private val markerTargets = mutableListOf<Target>()

  private fun setupMap() {
    // Initialization failures are only logged
    try {
      MapsInitializer.initialize(appContext.applicationContext)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // Everything below runs only once the map is ready, and onMapReady tells subclasses that map
    // calls are now possible.
    requireView().findViewById<MapView>(ViewIds.mapView).getMapAsync { mMap ->
      googleMap = mMap

      googleMap.setOnMarkerClickListener {
        val id = it.tag
        onMarkerClicked(id.toString())
        // Returning true consumes the tap, so the map skips its default centering and info window.
        return@setOnMarkerClickListener true
      }

      // The lock is read only once, when the map is ready; later changes to isMapLocked do not
      // update the gestures.
      googleMap.uiSettings.isZoomGesturesEnabled = !isMapLocked()
      googleMap.uiSettings.isScrollGesturesEnabled = !isMapLocked()
      onMapReady()
    }
  }

  private fun initMapView(savedInstanceState: Bundle?) {
    // MapView needs its own onCreate with the saved state before getMapAsync, which is why
    // onActivityCreated calls this before setupMap.
    requireView().findViewById<MapView>(ViewIds.mapView).onCreate(savedInstanceState)
  }

  /**
   * The map screen's own setup steps, run from the base steps below: the view model is made from
   * the arguments, then the views are set up, the zoom buttons last.
   */
  protected open fun initViewModel(bundle: Bundle?) {}

  protected open fun onInitViews() {}

  protected open fun setupZoomButtons() {}

  override fun readArguments(arguments: Bundle?) = initViewModel(arguments)

  override fun setupToolbar() {}

  override fun initViews() {
    onInitViews()
    setupZoomButtons()
  }

  override fun restoreState(savedInstanceState: Bundle?) {}

  override fun observeData() {}

  /**
   * Called back when the screen should drop the location it loaded with; screens that use one
   * override it.
   */
  open fun clearLocation() {}

  /**
   * No fix came (nor a last known location): the screen goes on without one.
   */
  override fun onLocationUnavailable() = clearLocation()

  /**
   * The map view is created and set up in onActivityCreated, right after the screen's own setup
   * steps that call this, so nothing is left to do here.
   */
  protected fun initMap() {}

  protected fun zoomIn() {
    googleMap.animateCamera(CameraUpdateFactory.zoomIn())
  }

  protected fun zoomOut() {
    googleMap.animateCamera(CameraUpdateFactory.zoomOut())
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    initMapView(savedInstanceState)
    setupMap()
  }

  /**
   * The MapView must get each lifecycle step of the fragment that hosts it; this override and the
   * three after it forward destroy, resume, pause and low memory.
   */
  override fun onDestroyView() {
    requireView().findViewById<MapView>(ViewIds.mapView).onDestroy()
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    requireView().findViewById<MapView>(ViewIds.mapView).onResume()
  }

  override fun onPause() {
    super.onPause()
    requireView().findViewById<MapView>(ViewIds.mapView).onPause()
  }

  override fun onLowMemory() {
    super.onLowMemory()
    requireView().findViewById<MapView>(ViewIds.mapView).onLowMemory()
  }

  private fun updateCircle(latlng: LatLng?, fillColor: Int, allowMyLocation: Boolean?) {
    circle?.remove()
    circle = null
    val circleOptions: CircleOptions
    // Only true picks the 1450 m radius; false and null both give 1150 m, with no outline.
    if (allowMyLocation == true) {
      circleOptions = CircleOptions()
        .center(latlng)
        .radius(1450.0)
        .fillColor(fillColor)
        .strokeWidth(0f)
      circle = googleMap.addCircle(circleOptions)
    } else {
      circleOptions = CircleOptions()
        .center(latlng)
        .radius(1150.0)
        .fillColor(fillColor)
        .strokeWidth(0f)

      circle = googleMap.addCircle(circleOptions)
    }
  }

  protected fun addMapMarker(
    id: String,
    lat: Double,
    lng: Double,
    markerBackground: Int,
    markerIconUrl: String? = null
  ) {
    val location = LatLng(lat, lng)
    // The background resource becomes the icon at its own size, and the 0.5/0.5 anchor centers it
    // on the point.
    val bm = ContextCompat.getDrawable(appContext, markerBackground)?.toBitmap()
    val markerOption = MarkerOptions()
      .anchor(0.5f, 0.5f)
      .position(location)
      .icon(BitmapDescriptorFactory.fromBitmap(bm))
    val marker = googleMap.addMarker(markerOption)
    // The tag lets the click listener in setupMap hand this id back to onMarkerClicked.
    marker.setTag(id)
    if (markerIconUrl != null) {
      loadMarkerIcon(marker, markerIconUrl)
    }
  }

  /**
   * Replaces the marker's icon with the downloaded bitmap on success; while loading or after a
   * failure, the background icon stays.
   */
  class MarkerTarget(private val marker: Marker) : Target {
    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
      marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
    }

    override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
    }
  }

  protected fun animateMapCamera(
    tempLat: Double,
    tempLng: Double,
    zoom: Float,
    isAnimation: Boolean,
    color: String? = null,
    allowMyLocation: Boolean? = false
  ) {
    val latlng = LatLng(tempLat, tempLng)
    val cameraPosition = CameraPosition.Builder().target(latlng).zoom(zoom).build()
    val location = LatLng(tempLat, tempLng)
    // A given color string goes through toTransparentColor; without one, the
    // dark_purple_opacity_20 resource fills the circle.
    val fillColor =
      if (color != null) color.toTransparentColor() else ResourcesCompat.getColor(
        requireContext().resources,
        R.color.dark_purple_opacity_20, null
      )
    // The circle is redrawn before the camera moves, so it is in place whether the move is
    // animated or instant.
    updateCircle(location, fillColor, allowMyLocation)
    if (isAnimation) {
      googleMap.animateCamera(
        CameraUpdateFactory.newCameraPosition(cameraPosition)
      )
    } else {
      googleMap.moveCamera(
        CameraUpdateFactory.newCameraPosition(cameraPosition)
      )
    }
  }

  private fun loadMarkerIcon(marker: Marker, markerIconUrl: String) {
    // Both dimensions come from map_marker_size, so every remote icon is drawn at the same size.
    Picasso.get().load(markerIconUrl).resizeDimen(
      R.dimen.map_marker_size,
      R.dimen.map_marker_size
    ).into(
      MarkerTarget(marker).also { markerTargets.add(it) }
    )
  }
}
