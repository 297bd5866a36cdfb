/*
 * Holds the three navigation arguments of the gender selection sheet and rebuilds them from a
 * Bundle. fromBundle requires navGraphId and a non-null title, throwing IllegalArgumentException
 * when either is absent, while selectedGender is optional and becomes null when its key is
 * missing. equals, hashCode and toString are written out by hand over the same three properties
 * the data class declares.
 */
package sa.lornelio.ui.gender_selection

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import sa.lornelio.data.models.dto.Lookup
import java.io.Serializable

/**
 * Navigation arguments of GenderSelectionFragment.
 */
data class GenderSelectionFragmentArgs(val navGraphId: Int, val selectedGender: Lookup?, val title: String) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes rather than using an instanceof-style check.
        if (other == null || javaClass != other::class.java) return false
        val otherArgs: GenderSelectionFragmentArgs = other as GenderSelectionFragmentArgs
        if (this.navGraphId != otherArgs.navGraphId) return false
        if (this.selectedGender != otherArgs.selectedGender) return false
        if (this.title != otherArgs.title) return false
        return true
    }

    override fun hashCode(): Int {
        var result = navGraphId
        // Combines with factor 31: navGraphId 5 and a null gender give 5, then 31*5+0 = 155, then
        // 31*155 plus the title's hash.
        result = 31 * result + (selectedGender?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String = buildString {
            append("GenderSelectionFragmentArgs")
            append("(")
            append("navGraphId=")
            append(this@GenderSelectionFragmentArgs.navGraphId)
            append(", ")
            append("selectedGender=")
            append(this@GenderSelectionFragmentArgs.selectedGender)
            append(", ")
            append("title=")
            append(this@GenderSelectionFragmentArgs.title)
            append(")")
        }

    companion object {
        /**
         * Reads the arguments of GenderSelectionFragment from a bundle.
         */
        @SuppressWarnings("unchecked", "deprecation")
        @JvmStatic
        fun fromBundle(bundle: Bundle): GenderSelectionFragmentArgs {
            // The class loader is set so the bundle can unparcel Lookup, an app class, when
            // selectedGender is read.
            bundle.setClassLoader(GenderSelectionFragmentArgs::class.java.classLoader)
            val __navGraphId: Int
            if (bundle.containsKey("navGraphId")) {
                __navGraphId = bundle.getInt("navGraphId")
            } else {
                throw IllegalArgumentException("Required argument \"navGraphId\" is missing and does not have an android:defaultValue")
            }
            val __selectedGender: Lookup?
            if (bundle.containsKey("selectedGender")) {
                // This tests the Lookup class itself, not the stored value, so the result is the
                // same on every call; a key present with a null value yields a null gender.
                if (Parcelable::class.java.isAssignableFrom(Lookup::class.java) ||
                    Serializable::class.java.isAssignableFrom(Lookup::class.java)) {
                    __selectedGender = bundle.get("selectedGender") as Lookup?
                } else {
                    throw UnsupportedOperationException(Lookup::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __selectedGender = null
            }
            val __title: String
            if (bundle.containsKey("title")) {
                // A title key holding null is rejected just like a missing key, since the title
                // property is non-null.
                __title = bundle.getString("title")
                    ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            return GenderSelectionFragmentArgs(__navGraphId, __selectedGender, __title)
        }
    }
}
