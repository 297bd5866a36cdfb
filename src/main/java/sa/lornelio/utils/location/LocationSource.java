/*
 * Contract for a location provider: start or stop continuous updates, or fetch the last known
 * position once.
 */
package sa.lornelio.utils.location;

public interface LocationSource {
    void start();
    void stop();
    void requestLastLocation();
}
