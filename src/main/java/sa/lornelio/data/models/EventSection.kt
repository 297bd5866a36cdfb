/*
 * Names the event list sections, each with a fixed integer id from 0 to 4.
 */
package sa.lornelio.data.models

import androidx.annotation.Keep

@Keep
enum class EventSection(val id: Int) {
    ALL(0),
    RECOMMENDED(1),
    HAPPENING_NOW(2),
    NEAR_BY(3),
    YOU_MAY_LIKE(4)
}
