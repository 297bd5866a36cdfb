/*
 * A single shared dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package sa.lornelio.ui.venues.venue_details

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
