/*
 * Maps a nullable Boolean to 1 only for true; null and false give 0.
 */
package app.util

object BooleanUtils {
  fun booleanToInt(bool: Boolean?): Int {
    return if (bool == true) 1 else 0
  }

  fun toInt(bool: Boolean?): Int = booleanToInt(bool)

  fun getGoingToAction(bool: Boolean?): Int = booleanToInt(bool)
}
