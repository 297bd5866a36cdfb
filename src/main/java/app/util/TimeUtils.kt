/*
 * Converts nullable milliseconds to whole seconds, rounding to the nearest value: 1500.0 gives 2,
 * null gives 0.
 */
package app.util

import kotlin.math.roundToInt

object TimeUtils {
    fun Double?.millisToSeconds(): Int =
        this?.div(1000)?.roundToInt() ?: 0

    @JvmName("millisToSecondsOf")
    fun millisToSeconds(value: Double?): Int = value.millisToSeconds()
}
