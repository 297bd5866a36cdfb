package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import sa.lornelio.data.models.EventDate

/**
 * A new SimpleDateFormat is created on every call, because that class is not thread-safe and must
 * not be shared.
 */
object DateUtils {

  /**
   * Parses a date string into a Calendar object using the specified [datePattern].
   *
   * @param dateStr The date string to parse.
   * @param datePattern The date pattern to use for parsing.
   * @return The parsed Calendar object, or the current time if parsing fails.
   */
  fun parseCalendar(dateStr: String, datePattern: String): Calendar {
    return try {
      // The pattern is parsed in the device locale, so month names in dateStr must be in the
      // device language.
      val startCal = SimpleDateFormat(datePattern, Locale.getDefault()).parse(dateStr)
      Calendar.getInstance().also { it.time = startCal }
    } catch (ex: Exception) {
      ex.printStackTrace()
      // Any failure falls back to the current time, so callers cannot tell bad input from now.
      Calendar.getInstance()
    }
  }

  /**
   * Returns the default date pattern based on the device's locale.
   *
   * @return The default date pattern as a string.
   */
  fun getDatePattern() =
    if (Locale.getDefault().language == Locale("en").language) "d MMM. yyyy" else "d MMM yyyy"

  /**
   * Returns a Date object representing the maximum selectable date.
   *
   * @return The maximum selectable date.
   */
  fun getMaxDate(): Date {
    val c = Calendar.getInstance()
    // Today minus eight years, keeping the same day and time.
    c.add(Calendar.YEAR, -8)
    return c.time
  }

  // Utility function to fix AM/PM labels
  fun fixAmPm(value: String): String {
    // Swaps the Arabic PM and AM markers for English ones, so toMillis can parse them with its
    // Locale.ENGLISH "a" field.
    return value
      .replace("م".toRegex(), "pm")
      .replace("ص".toRegex(), "am")
  }


  /**
   * Parses a date string into an EventDate object containing the day, month, and year.
   *
   * @param dateFromApi The date string returned from the API, in the format "yyyy-MM-dd'T'HH:mm:ss".
   * @return The parsed EventDate object, or null if the date string is null.
   */
  fun parseDateParts(dateFromApi: String?): EventDate? = dateFromApi?.let {
    // Unparseable input yields today's parts. Only null input gives null.
    val calendar = parseCalendar(dateFromApi, "yyyy-MM-dd'T'HH:mm:ss")
    val day = calendar.get(Calendar.DAY_OF_MONTH).toString()
    calendar[Calendar.MONTH] = calendar.get(Calendar.MONTH)
    // The month name follows the device locale, e.g. "March" on an English device.
    val format1 = SimpleDateFormat("MMMM", Locale.getDefault())
    val month = format1.format(calendar.time ?: throw NullPointerException())
    val year = calendar.get(Calendar.YEAR).toString()
    EventDate(day, month, year)
  }

  /**
   * Converts a date and time string to milliseconds since epoch.
   *
   * @param date The date string in the format "yyyy-MM-dd'T'HH:mm:ss".
   * @param time The time string in the format "h:mm a".
   * @return The time in milliseconds since epoch, or null if the conversion fails.
   */
  fun toMillis(date: String, time: String): Long? {
    // Locale.ENGLISH needs western digits and am/pm, hence the fixAmPm and toWesternDigits calls
    // first. For example, a time of "7:30 م" becomes "yyyy-MM-dd 7:30 pm". The result is read in
    // the device time zone.
    val inputFormat = SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.ENGLISH)
    try {
      // convertDateFormat throws ParseException when date doesn't match the server pattern; the
      // catch below handles it too.
      val finalDate = inputFormat.parse(
        toWesternDigits(
          convertDateFormat(date, outPutPattern = "yyyy-MM-dd") + " " + fixAmPm(time)
        )
      )
      return finalDate?.time
    } catch (ex: ParseException) {
      ex.printStackTrace()
    }
    // Reached only when parsing failed.
    return null
  }

  /**
   * Calculates the number of days between two dates.
   *
   * @param firstDate The first date.
   * @param secondDate The second date.
   * @return The number of days between the two dates.
   */
  fun daysBetween(
    firstDate: Date,
    secondDate: Date
  ): Long {
    // Integer division truncates toward zero: 36 hours gives 1, and 23 hours gives 0. The result
    // is negative when secondDate is earlier.
    return (secondDate.time - firstDate.time) / 1000 / 60 / 60 / 24
  }

  /**
   * Calculates the number of years between two dates.
   *
   * @param firstDate The first date.
   * @param secondDate The second date.
   * @return The number of years between the two dates.
   */
  fun yearsBetween(
    firstDate: Date,
    secondDate: Date
  ): Long {
    // Counts whole calendar years, truncated toward zero. The result is negative when secondDate
    // is earlier.
    val start = Calendar.getInstance().also { it.time = firstDate }
    val end = Calendar.getInstance().also { it.time = secondDate }
    var years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR)
    start.add(Calendar.YEAR, years)
    if (!secondDate.before(firstDate) && start.after(end)) years--
    if (secondDate.before(firstDate) && start.before(end)) years++
    return years.toLong()
  }

  /**
   * Gets the current time in seconds since epoch.
   *
   * @return The current time in seconds since epoch.
   */
  fun nowSeconds(): Long {
    // Drops the millisecond remainder rather than rounding.
    return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
  }

  fun getTimeInSecondsLong() = nowSeconds()

  /**
   * Converts a string containing arabic digits to western digits.
   *
   * @param value The string containing arabic digits.
   * @return The string with arabic digits converted to western digits.
   */
  fun toWesternDigits(value: String): String {
    // Maps only the Arabic-Indic digits; any other character is left as is.
    var result = value.replace("١".toRegex(), "1")
    result = result.replace("٢".toRegex(), "2")
    result = result.replace("٣".toRegex(), "3")
    result = result.replace("٤".toRegex(), "4")
    result = result.replace("٥".toRegex(), "5")
    result = result.replace("٦".toRegex(), "6")
    result = result.replace("٧".toRegex(), "7")
    result = result.replace("٨".toRegex(), "8")
    result = result.replace("٩".toRegex(), "9")
    result = result.replace("٠".toRegex(), "0")
    return result

  }

  /**
   * Formats a date into a string based on the provided pattern and locale.
   *
   * @param date The date to format.
   * @param format The pattern to use for formatting.
   * @param locale The locale to use for formatting.
   * @return The formatted date string.
   */
  fun formatDate(
    date: Date,
    format: String,
    locale: Locale = Locale.getDefault()
  ): String {
    val DATE_FORMAT = format
    val locales = locale
    val sdf = SimpleDateFormat(DATE_FORMAT, locales)
    val nowAsISO = sdf.format(date.time)
    return nowAsISO ?: date.toString()
  }

  /**
   *  from server format to app format
   */
  fun convertDateFormat(
    date: String?, inputPattern: String = "yyyy-MM-dd'T'HH:mm:ss", outPutPattern: String,
    locale: Locale = Locale.getDefault(), numbersLocale: Locale = Locale.getDefault()
  ): String = date?.let {
    // The input is read with Locale.ENGLISH so western-digit server strings parse on any device.
    // The output uses the caller's locale. A mismatch throws ParseException to the caller, while a
    // null date gives "".
    val inputFormat = SimpleDateFormat(inputPattern, Locale.ENGLISH)
    val outputFormat = SimpleDateFormat(outPutPattern, locale)
    var newDate = ""

    val parsedDate = inputFormat.parse(it)
    newDate = outputFormat.format(parsedDate)

    // Digits become western only when numbersLocale is exactly Locale("en") and differs from the
    // device default. Locale("en", "US") does not match.
    if (Locale.getDefault() != numbersLocale)
      when (numbersLocale) {
        Locale("en") -> {
          newDate = toWesternDigits(newDate)
        }
      }
    newDate
  } ?: ""

  /**
   * A null inputPattern reads the date in the server pattern, as convertDateFormat does.
   */
  fun formatServerDate(date: String?, inputPattern: String?, outPutPattern: String, locale: Locale) =
    convertDateFormat(date, inputPattern ?: "yyyy-MM-dd'T'HH:mm:ss", outPutPattern, locale)


  /**
   * The inverse of toWesternDigits: every western digit becomes its Arabic-Indic form.
   */
  fun toArabicDigits(value: String): String {
    var result = value.replace("1".toRegex(), "١")
    result = result.replace("2".toRegex(), "٢")
    result = result.replace("3".toRegex(), "٣")
    result = result.replace("4".toRegex(), "٤")
    result = result.replace("5".toRegex(), "٥")
    result = result.replace("6".toRegex(), "٦")
    result = result.replace("7".toRegex(), "٧")
    result = result.replace("8".toRegex(), "٨")
    result = result.replace("9".toRegex(), "٩")
    result = result.replace("0".toRegex(), "٠")
    return result
  }

  fun convertServerToLocal(
    datesToConvert: String, serverFormat: String = "yyyy-MM-dd'T'HH:mm:ss",
    localFormat: String = "h:mm a", locale: Locale = Locale.getDefault()
  ): String {
    // Server times are read as UTC and shown in the device zone. For example, "…T12:00:00" on a
    // UTC+3 device shows 3:00 PM.
    val parsedDate = parseDate(
      serverFormat,
      datesToConvert,
      timeZone = "UTC"
    )
    val formatter = SimpleDateFormat(localFormat, locale)
    formatter.timeZone = TimeZone.getDefault()
    return try {
      if (parsedDate != null) {
        return formatter.format(parsedDate)
      } else {
        // Unparseable input is returned unchanged.
        datesToConvert
      }
    } catch (ex2: ParseException) {
      ex2.printStackTrace()
      datesToConvert
    }
  }

  /**
   * A server date read with inputLocale and written with outputPattern in outputLocale. Null stays
   * null, and an unparseable date is returned unchanged.
   */
  fun convertServerToLocal(
    datesToConvert: String?,
    outputPattern: String,
    outputLocale: Locale,
    inputLocale: Locale
  ): String? {
    val parsedDate = parseDate("yyyy-MM-dd'T'HH:mm:ss", datesToConvert ?: return null, inputLocale)
      ?: return datesToConvert
    return SimpleDateFormat(outputPattern, outputLocale).format(parsedDate)
  }

  fun parseDate(
    format: String,
    date: String?,
    localOut: Locale = Locale.getDefault(),
    timeZone: String? = null
  ): Date? {
    // Any exception yields null instead of propagating.
    return try {
      SimpleDateFormat(format, localOut).also { sdf ->
        timeZone?.let {
          // With no timeZone, the string is read in the device zone.
          sdf.timeZone = TimeZone.getTimeZone(it)
        }
      }.parse(date)
    } catch (ex: java.lang.Exception) {
      ex.printStackTrace()
      null
    }
  }

  fun getDisplayPattern() = "d MMMM ,yyyy"

  val displayPattern: String
    @JvmName("displayPatternValue") get() = getDisplayPattern()

  fun getCurrentDate(): Date = Calendar.getInstance().time

  /**
   * Rewrites a date string from one pattern to another, as convertDateFormat does.
   */
  fun formatDate(date: String?, inputPattern: String, outputPattern: String): String =
    convertDateFormat(date, inputPattern, outputPattern)
}
