/*
 * Holds the venue details screen's two required navigation arguments and reads them from a Bundle,
 * where a missing key throws IllegalArgumentException instead of using a default.
 */
package sa.lornelio.ui.venues.venue_details

import android.os.Bundle
import androidx.navigation.NavArgs

data class VenueDetailsFragmentArgs(
  val venueId: Int,
  val navGraphId: Int
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VenueDetailsFragmentArgs {
      // The class loader is set before reading so the bundle can unparcel its contents with this
      // app's classes.
      bundle.setClassLoader(VenueDetailsFragmentArgs::class.java.getClassLoader())
      val venueId: Int
      // containsKey is checked first because getInt alone would return 0 for a missing key.
      if (bundle.containsKey("venueId")) {
        venueId = bundle.getInt("venueId")
      } else {
        throw IllegalArgumentException("Required argument \"venueId\" is missing and does not have an android:defaultValue")
      }

      val navGraphId: Int
      if (bundle.containsKey("navGraphId")) {
        navGraphId = bundle.getInt("navGraphId")
      } else {
        throw IllegalArgumentException("Required argument \"navGraphId\" is missing and does not have an android:defaultValue")
      }

      return VenueDetailsFragmentArgs(venueId, navGraphId)
    }
  }
}
