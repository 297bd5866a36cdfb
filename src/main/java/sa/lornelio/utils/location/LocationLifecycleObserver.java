/*
 * Runs one FusedLocationSource for a lifecycle owner and publishes results through the
 * MutableLiveData that startLocationUpdates returns. Each start stops and replaces any earlier
 * source. In stop-on-result mode a timer also runs; if it fires first, updates stop and the last
 * known position is asked for instead. Results are posted with postValue, so callbacks may arrive
 * off the main thread; ON_DESTROY stops everything.
 */
package sa.lornelio.utils.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

public class LocationLifecycleObserver implements LifecycleObserver, LocationCallback {

    private Context context;
    private LocationSource source;
    private MutableLiveData<LocationResult2> locationLiveData;
    private boolean stopOnResult = false;
    private Handler handler;
    /**
     * Used when the constructor gets a null timeout: 15000 ms, i.e. 15 seconds.
     */
    private long timeoutMillis = 15000;

    public LocationLifecycleObserver(Context context, Long timeoutMillis, boolean stopOnResult) {
        this.context = context;
        if (timeoutMillis != null) this.timeoutMillis = timeoutMillis;
        this.locationLiveData = new MutableLiveData<>();
        this.stopOnResult = stopOnResult;
    }

    private void startTimeout() {
        if (handler != null) handler.removeCallbacks(timeoutTask);
        // new Handler() binds to the calling thread's Looper, so startLocationUpdates must run on
        // a thread that has one.
        handler = new Handler();
        handler.postDelayed(timeoutTask, timeoutMillis);
    }

    // On timeout, stop updates and fall back to the last known location
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            stop();
            // source is always set here, since startLocationUpdates assigns it right after
            // starting the timer.
            source.requestLastLocation();
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        stop();
    }

    public MutableLiveData<LocationResult2> startLocationUpdates(long intervalMillis, long fastestIntervalMillis) {
        if (stopOnResult) startTimeout();
        requestLocation(intervalMillis, fastestIntervalMillis);
        return locationLiveData;
    }

    private void requestLocation(long intervalMillis, long fastestIntervalMillis) {
        if (source != null) source.stop();
        source = new FusedLocationSource(context, this, intervalMillis, fastestIntervalMillis);
        source.start();
    }

    @Override
    public void onLocationFound(Location location) {
        if (stopOnResult) stop();
        locationLiveData.postValue(LocationResult2.companion.fromLocation(location));
    }

    @Override
    public void onLocationResult(LocationResult2 result) {
        // A NETWORK_NOT_AVAILABLE status is not published; it triggers a last-known lookup whose
        // answer returns through these methods.
        if (result.getStatus() == LocationResult2.LocationStatus.NETWORK_NOT_AVAILABLE) {
            source.requestLastLocation();
        } else {
            if (stopOnResult) stop();
            locationLiveData.postValue(result);
        }
    }

    public void stop() {
        if (source != null) source.stop();
        if (handler != null && timeoutTask != null) handler.removeCallbacks(timeoutTask);
    }
}
