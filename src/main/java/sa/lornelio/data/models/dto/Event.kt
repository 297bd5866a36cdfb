/*
 * Event is a data model that Gson fills from server JSON. It can also be passed between Android
 * components as a Parcelable. Most fields are nullable: the allow-flags and the eventMode checks
 * turn null into false, and the date methods turn startDate and endDate into display text. Those
 * date methods parse both dates with DateUtils and pick a layout by comparing the two calendars:
 * the same instant, the same month and year, the same year, or different years. writeToParcel and
 * CREATOR.createFromParcel must walk the constructor parameters in the same order, with the same
 * presence flags, or every later field is read from the wrong bytes.
 */
package sa.lornelio.data.models.dto

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.util.DateUtils
import com.google.gson.annotations.SerializedName
import sa.lornelio.data.models.CREATOR
import sa.talviro.ids.R
import java.util.Calendar
import java.util.Locale

@Keep
data class Event(
        @SerializedName("Lookup") val lookup: Lookup? = null,
        @SerializedName("City") val city: String? = null,
        @SerializedName("Distance") val distance: Double? = null,
        @SerializedName("DistanceUnit") val distanceUnit: Int? = null,
        @SerializedName("Id") val id: Int? = null,
        @SerializedName("Image") val image: String? = null,
        @SerializedName("IsFamilyAllowed") private val _isFamilyAllowed: Boolean? = null,
        @SerializedName("IsFemaleAllowed") private val _isFemaleAllowed: Boolean? = null,
        @SerializedName("IsMaleAllowed") private val _isMaleAllowed: Boolean? = null,
        @SerializedName("Latitude") val latitude: Double? = null,
        @SerializedName("Longitude") val longitude: Double? = null,
        @SerializedName("Name") val name: String? = null,
        @SerializedName("StartDate") val startDate: String? = null,
        @SerializedName("Category") val category: Lookup? = null,
        @SerializedName("IsFavorite") var isGoingTo: Boolean? = null,
        @SerializedName("EventMode") val eventMode: Int? = null,
        @SerializedName("EndDate") val endDate: String? = null,
        @SerializedName("Rate") val rate: Double? = null,
        @SerializedName("Url") val shareUrl: String? = null,
        @SerializedName("Address") val address: String? = null,
        @SerializedName("ShortBrief") val shortBrief: String? = null,
        @SerializedName("IsStarted") val isStarted: Boolean? = null,
        var isSearchMode: Boolean = false,
        var isEmptyItem: Boolean = false
) : Parcelable {

        // Passes startDate to DateUtils.parseDateParts as it is, including when it is null.
        fun startDateParts() = DateUtils.parseDateParts(startDate)

        // eventMode codes are 0 active, 1 coming soon, 2 initial announcement, 3 cancelled and 4
        // expired. A null or any other value makes all five checks false.
        fun isEventActive() = eventMode == 0
        fun isEventComingSoon() = eventMode == 1
        fun isEventInitialAnnouncement() = eventMode == 2
        fun isEventCancelled() = eventMode == 3
        fun isEventExpired() = eventMode == 4
        // The raw flags are nullable, so a missing JSON key counts the same as an explicit false.
        fun isMaleAllowed() = _isMaleAllowed == true
        fun isFemaleAllowed() = _isFemaleAllowed == true
        fun isFamilyAllowed() = _isFamilyAllowed == true
        // Rating shows for a started active event or for any expired one. For example, eventMode 0
        // with isStarted null gives false, and eventMode 4 gives true whatever isStarted holds.
        fun showRating() = (isEventActive() && isStarted == true) || isEventExpired()

        // The checks above as properties, as the list rows read them.
        val isEventActive @JvmName("eventActive") get() = isEventActive()
        // A Boolean property named isX compiles to a JVM getter isX(), which has the same
        // signature as the function of that name above. @JvmName renames each getter, for example
        // to eventActive(), to avoid the clash, while Kotlin callers still read the property.
        val isEventComingSoon @JvmName("eventComingSoon") get() = isEventComingSoon()
        val isEventInitialAnnouncement @JvmName("eventInitialAnnouncement") get() = isEventInitialAnnouncement()
        val isEventCancelled @JvmName("eventCancelled") get() = isEventCancelled()
        val isEventExpired @JvmName("eventExpired") get() = isEventExpired()


        // The result is whatever DateUtils.formatServerDate returns for dateString, pattern and
        // the locale, with null as its second argument.
        fun getFormattedDate(
                dateString: String?,
                pattern: String,
                local: Locale,
                context: Context
        ): String? {

                return DateUtils.formatServerDate(dateString, null, pattern, local)
        }

        // Builds one range label from startDate and endDate. Both are parsed with the same server
        // pattern, and a null date gives a null calendar.
        fun getStartAndEndDate(context: Context, local: Locale, pattern: String = "d MMMM yyyy"): String? {
                val startCal = startDate?.let { DateUtils.parseCalendar(it, "yyyy-MM-dd'T'HH:mm:ss") }
                val endCal = endDate?.let { DateUtils.parseCalendar(it, "yyyy-MM-dd'T'HH:mm:ss") }
                val startCalendar = startCal?.time
                val endCalendar = endCal?.time

                // Date == compares with equals to the millisecond, so two dates on the same day at
                // different times fall through to the month branch. Both dates null also lands
                // here, because null == null.
                return if (startCalendar == endCalendar)
                        DateUtils.formatServerDate(startDate, null, pattern, local)
                else if (startCal?.get(Calendar.MONTH) == endCal?.get(Calendar.MONTH) && startCal?.get(Calendar.YEAR) == endCal?.get(Calendar.YEAR)) {
                        // Locale is compared with equals. Locale.US is not equal to
                        // Locale.ENGLISH, so it also takes the DateUtils.toArabicDigits path.
                        val sDay = if (local == Locale.ENGLISH) startCal?.get(Calendar.DAY_OF_MONTH).toString() else DateUtils.toArabicDigits(startCal?.get(Calendar.DAY_OF_MONTH).toString())
                        String.format(context.getString(R.string.startEndDateFormat), sDay, DateUtils.formatServerDate(endDate, null, pattern, local))
                }
                else if (startCal?.get(Calendar.YEAR) == endCal?.get(Calendar.YEAR)) {
                        val sDate = DateUtils.formatServerDate(startDate, null, "d MMM", local)
                        val eDate = DateUtils.formatServerDate(endDate, null, pattern, local)
                        String.format(context.getString(R.string.startEndDateFormat), sDate, eDate)
                } else{
                        val sDate = DateUtils.formatServerDate(startDate, null, pattern, local)
                        val eDate = DateUtils.formatServerDate(endDate, null, pattern, local)
                        String.format(context.getString(R.string.startEndDateDifferentFormat), sDate, eDate)
                }
        }

        // Matches getStartAndEndDate for the first three cases. When the years differ, it returns
        // only the formatted start date, and getEndDateForMap supplies the end separately.
        fun getStartDateForMap(context: Context, local: Locale, pattern: String = "d MMMM yyyy"): String? {
                val startCal = startDate?.let { DateUtils.parseCalendar(it, "yyyy-MM-dd'T'HH:mm:ss") }
                val endCal = endDate?.let { DateUtils.parseCalendar(it, "yyyy-MM-dd'T'HH:mm:ss") }
                val startCalendar = startCal?.time
                val endCalendar = endCal?.time

                return if (startCalendar == endCalendar)
                        DateUtils.formatServerDate(startDate, null, pattern, local)
                else if (startCal?.get(Calendar.MONTH) == endCal?.get(Calendar.MONTH) && startCal?.get(Calendar.YEAR) == endCal?.get(Calendar.YEAR)) {
                        val sDay = if (local == Locale.ENGLISH) startCal?.get(Calendar.DAY_OF_MONTH).toString() else DateUtils.toArabicDigits(startCal?.get(Calendar.DAY_OF_MONTH).toString())
                        String.format(context.getString(R.string.startEndDateFormat), sDay, DateUtils.formatServerDate(endDate, null, pattern, local))
                }
                else if (startCal?.get(Calendar.YEAR) == endCal?.get(Calendar.YEAR)) {
                        val sDate = DateUtils.formatServerDate(startDate, null, "d MMM", local)
                        val eDate = DateUtils.formatServerDate(endDate, null, pattern, local)
                        String.format(context.getString(R.string.startEndDateFormat), sDate, eDate)
                }else
                        DateUtils.formatServerDate(startDate, null, pattern, local)
        }


        // Returns text only in the different-years case, the same case where getStartDateForMap
        // shows just the start. Every other case returns null, because the start text already
        // covers the whole range.
        fun getEndDateForMap(context: Context, local: Locale, pattern: String = "d MMMM yyyy"): String? {
                val startCal = startDate?.let { DateUtils.parseCalendar(it, "yyyy-MM-dd'T'HH:mm:ss") }
                val endCal = endDate?.let { DateUtils.parseCalendar(it, "yyyy-MM-dd'T'HH:mm:ss") }
                val startCalendar = startCal?.time
                val endCalendar = endCal?.time

                // Equal instants, including both dates being null, mean there is no separate end
                // to show.
                return if (startCalendar == endCalendar)
                        null
                else if (startCal?.get(Calendar.MONTH) == endCal?.get(Calendar.MONTH) && startCal?.get(Calendar.YEAR) == endCal?.get(Calendar.YEAR)) {
                        if(local == Locale.ENGLISH) startCal?.get(Calendar.DAY_OF_MONTH).toString() else
                                DateUtils.toArabicDigits(startCal?.get(Calendar.DAY_OF_MONTH).toString())
                        null
                }
                else if (startCal?.get(Calendar.YEAR) == endCal?.get(Calendar.YEAR)) {
                        null
                } else{
                        "${DateUtils.formatServerDate(endDate, null, pattern, local)}"
                }
        }


        // Android finds a Parcelable's creator through a static CREATOR field. @JvmField exposes
        // this property as that field instead of behind a companion getter.
        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Event> = object : Parcelable.Creator<Event> {
                        // Arguments follow the primary constructor order and mirror writeToParcel.
                        // Each nullable non-String value is preceded by a presence int that is 1
                        // when a value follows and 0 when it is null. Booleans arrive as 0/1 ints,
                        // and readString handles null strings itself. The last two reads have no
                        // presence int, because isSearchMode and isEmptyItem are non-null.
                        override fun createFromParcel(parcel: Parcel): Event = Event(
                                if (parcel.readInt() != 0) Lookup.CREATOR.createFromParcel(parcel) as Lookup else null,
                                parcel.readString(),
                                if (parcel.readInt() != 0) parcel.readDouble() else null,
                                if (parcel.readInt() != 0) parcel.readInt() else null,
                                if (parcel.readInt() != 0) parcel.readInt() else null,
                                parcel.readString(),
                                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                                if (parcel.readInt() != 0) parcel.readDouble() else null,
                                if (parcel.readInt() != 0) parcel.readDouble() else null,
                                parcel.readString(),
                                parcel.readString(),
                                if (parcel.readInt() != 0) Lookup.CREATOR.createFromParcel(parcel) as Lookup else null,
                                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                                if (parcel.readInt() != 0) parcel.readInt() else null,
                                parcel.readString(),
                                if (parcel.readInt() != 0) parcel.readDouble() else null,
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                                parcel.readInt() != 0,
                                parcel.readInt() != 0
                        )
                        // Allocates the nullable array the Parcelable contract uses when
                        // unparcelling arrays of Event.
                        override fun newArray(size: Int): Array<Event?> = arrayOfNulls(size)
                }
        }

        // Fields are written in constructor order. Adding, removing or reordering a field here
        // needs the same change in createFromParcel.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                if (lookup != null) {
                        parcel.writeInt(1)
                        // The nested value is written inline by its own writeToParcel, so the
                        // reader must call Lookup.CREATOR right after reading the flag.
                        lookup.writeToParcel(parcel, 0)
                } else {
                        parcel.writeInt(0)
                }
                parcel.writeString(city)
                if (distance != null) {
                        parcel.writeInt(1)
                        parcel.writeDouble(distance)
                } else {
                        parcel.writeInt(0)
                }
                if (distanceUnit != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(distanceUnit)
                } else {
                        parcel.writeInt(0)
                }
                if (id != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(id)
                } else {
                        parcel.writeInt(0)
                }
                parcel.writeString(image)
                if (_isFamilyAllowed != null) {
                        parcel.writeInt(1)
                        // A nullable Boolean costs two ints when present: false writes 1 then 0,
                        // and true writes 1 then 1. Null writes a single 0.
                        parcel.writeInt(if (_isFamilyAllowed) 1 else 0)
                } else {
                        parcel.writeInt(0)
                }
                if (_isFemaleAllowed != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(if (_isFemaleAllowed) 1 else 0)
                } else {
                        parcel.writeInt(0)
                }
                if (_isMaleAllowed != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(if (_isMaleAllowed) 1 else 0)
                } else {
                        parcel.writeInt(0)
                }
                if (latitude != null) {
                        parcel.writeInt(1)
                        parcel.writeDouble(latitude)
                } else {
                        parcel.writeInt(0)
                }
                if (longitude != null) {
                        parcel.writeInt(1)
                        parcel.writeDouble(longitude)
                } else {
                        parcel.writeInt(0)
                }
                parcel.writeString(name)
                parcel.writeString(startDate)
                if (category != null) {
                        parcel.writeInt(1)
                        category.writeToParcel(parcel, 0)
                } else {
                        parcel.writeInt(0)
                }
                // isGoingTo is a var, so Kotlin cannot smart-cast the property after the null
                // check. Copying it into a local value allows the non-null use below.
                val isGoingTo = this.isGoingTo
                if (isGoingTo != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(if (isGoingTo) 1 else 0)
                } else {
                        parcel.writeInt(0)
                }
                if (eventMode != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(eventMode)
                } else {
                        parcel.writeInt(0)
                }
                parcel.writeString(endDate)
                if (rate != null) {
                        parcel.writeInt(1)
                        parcel.writeDouble(rate)
                } else {
                        parcel.writeInt(0)
                }
                parcel.writeString(shareUrl)
                parcel.writeString(address)
                parcel.writeString(shortBrief)
                if (isStarted != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(if (isStarted) 1 else 0)
                } else {
                        parcel.writeInt(0)
                }
                // These two flags are non-null, so they are written as bare 0/1 ints with no
                // presence flag.
                parcel.writeInt(if (isSearchMode) 1 else 0)
                parcel.writeInt(if (isEmptyItem) 1 else 0)
        }

        // Zero declares that the parcel carries no file descriptors or other special objects.
        override fun describeContents(): Int = 0
}
