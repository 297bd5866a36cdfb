/*
 * Hosts a Google map in a fragment whose layout holds a MapView with id mapView, building on
 * BaseFragment's setup. After BaseFragment's onActivityCreated has run every screen setup step,
 * the MapView is created with the saved state and the map is requested asynchronously. The
 * fragment's resume, pause, low-memory and destroy-view callbacks are then forwarded to the
 * MapView. The GoogleMap is stored only when that request completes, and onMapReady then tells the
 * subclass it may add markers and move the camera. Each marker carries its string id as a tag,
 * which comes back through onMarkerSelected on a click.
 */
package app.base

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.onboarding.CircleTransformation
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import sa.talviro.ids.R

/**
 * Base class for map fragments that implementation have common data and functionality.
 *
 */
abstract class BaseMapFragment : BaseFragment() {

    /**
     * Set only in the getMapAsync callback; addMapMarker and moveCamera read it, so calling either
     * before onMapReady throws because the lateinit is still unset.
     */
    private lateinit var googleMap: GoogleMap

    /**
     * Picasso keeps only a weak reference to a Target, so each pending icon target is held here
     * until its load succeeds or fails; otherwise it could be collected and the icon never
     * applied.
     */
    private val markerIconTargets = mutableSetOf<Target>()

    private fun onMapCreate(bundle: Bundle?) {
        view!!.findViewById<MapView>(R.id.mapView)
            .onCreate(bundle)
    }

    private fun setupMap() {
        try {
            // A failure here is only printed; the map is still requested below.
            MapsInitializer.initialize(mContext.applicationContext)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        view!!.findViewById<MapView>(R.id.mapView)
            .getMapAsync(OnMapReadyCallback { mMap ->
                googleMap = mMap
                // Returning true consumes the click, so the map's default marker handling does not
                // also run.
                googleMap.setOnMarkerClickListener(GoogleMap.OnMarkerClickListener {
                    onMarkerSelected(it.tag.toString())
                    true
                })
                // Zoom and scroll gestures both follow the one flag, so a disabled map can be
                // neither zoomed nor panned by touch.
                googleMap.uiSettings.setZoomGesturesEnabled(isMapUiDisabled().not())
                googleMap.uiSettings.setScrollGesturesEnabled(isMapUiDisabled().not())
                onMapReady()
            })
    }

    /**
     * When true, the map's UI controls are turned off.
     */
    abstract fun isMapUiDisabled(): Boolean

    abstract fun onMapReady()

    abstract fun onMarkerSelected(markerId: String)

    /**
     * Map setup runs only after all of BaseFragment's setup steps, including the observers, so
     * those steps must not touch the map before onMapReady.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onMapCreate(savedInstanceState)
        setupMap()
    }

    override fun onDestroyView() {
        // The map view is destroyed before super clears the fragment's disposables.
        view!!.findViewById<MapView>(R.id.mapView)
            .onDestroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<MapView>(R.id.mapView)
            .onResume()
    }

    override fun onPause() {
        super.onPause()
        view!!.findViewById<MapView>(R.id.mapView)
            .onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        view!!.findViewById<MapView>(R.id.mapView)
            .onLowMemory()
    }

    protected fun addMapMarker(
        id: String,
        latitude: Double,
        longitude: Double,
        @DrawableRes markerTint: Int,
        markerIconUrl: String? = null
    ) {
        val location = LatLng(latitude, longitude)
        val shape = ContextCompat.getDrawable(mContext, markerTint)
        val markerOptions = MarkerOptions().apply {
            position(location)
            // The drawable named by markerTint is rendered to a bitmap and used as the icon until
            // an image from markerIconUrl replaces it.
            icon(BitmapDescriptorFactory.fromBitmap(shape?.toBitmap()))
        }
        val marker = googleMap.addMarker(markerOptions)
        // The tag is what the click listener turns back into the id passed to onMarkerSelected.
        marker.setTag(id)
        if (markerIconUrl != null) {
            loadMarkerIcon(marker, markerIconUrl)
        }
    }

    protected fun showMapMarker(
        id: String,
        latitude: Double,
        longitude: Double,
        @DrawableRes markerTint: Int,
        markerIconUrl: String? = null
    ) = addMapMarker(id, latitude, longitude, markerTint, markerIconUrl)

    /**
     * The map view is created and set up in onActivityCreated, right after the screen's own setup
     * steps that call this, so nothing is left to do here.
     */
    protected fun initMap() {}

    private fun loadMarkerIcon(marker: Marker, imagePath: String) {
        Picasso.get().load(imagePath).apply {
            // The image is scaled to the square marker size and passed through
            // CircleTransformation with zero border width before it replaces the marker icon.
            resizeDimen(R.dimen.map_marker_size, R.dimen.map_marker_size)
            transform(
                CircleTransformation(
                    borderWidth = 0f,
                    borderColor = ContextCompat.getColor(
                        mContext,
                        R.color.map_marker_border_color
                    )
                )
            )
        }.into(object : Target {
            init {
                markerIconTargets.add(this)
            }

            override fun onBitmapLoaded(
                bitmap: Bitmap,
                from: Picasso.LoadedFrom?
            ) {
                markerIconTargets.remove(this)
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                // no implementation
            }

            override fun onBitmapFailed(
                e: Exception,
                errorDrawable: Drawable?
            ) {
                markerIconTargets.remove(this)
            }

        })
    }

    protected fun moveCamera(
        latitude: Double,
        longitude: Double,
        zoom: Float,
        isAnimate: Boolean
    ) {
        val location = LatLng(latitude, longitude)
        val cameraPosition = CameraPosition.Builder().apply {
            target(location)
            zoom(zoom)
        }.build()
        // Animating moves the camera gradually to the target and zoom; otherwise it jumps there at
        // once.
        if (isAnimate) {
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }
}
