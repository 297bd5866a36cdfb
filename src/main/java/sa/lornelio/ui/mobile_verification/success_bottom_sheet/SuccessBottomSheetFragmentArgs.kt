/*
 * Rebuilds the fragment's single required argument from a Bundle, throwing rather than returning
 * an object without data.
 */
package sa.lornelio.ui.mobile_verification.success_bottom_sheet

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import sa.lornelio.data.models.SuccessScreenData

data class SuccessBottomSheetFragmentArgs(
  val successScreenData: SuccessScreenData
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SuccessBottomSheetFragmentArgs {
      // Sets the bundle's class loader so the stored SuccessScreenData can be unmarshalled with
      // this module's classes.
      bundle.classLoader = SuccessBottomSheetFragmentArgs::class.java.classLoader
      val __successScreenData : SuccessScreenData?
      if (bundle.containsKey("successScreenData")) {
        // The type check runs at runtime; a type that is neither Parcelable nor Serializable
        // raises UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(SuccessScreenData::class.java) || Serializable::class.java.isAssignableFrom(SuccessScreenData::class.java)) {
          __successScreenData = bundle.get("successScreenData") as SuccessScreenData?
        } else {
          throw UnsupportedOperationException(SuccessScreenData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A missing key and a null value are both rejected with IllegalArgumentException, since
        // the argument has no default.
        if (__successScreenData == null) {
          throw IllegalArgumentException("Argument \"successScreenData\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"successScreenData\" is missing and does not have an android:defaultValue")
      }
      return SuccessBottomSheetFragmentArgs(__successScreenData)
    }
  }
}
