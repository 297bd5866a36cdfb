/*
 * Closes the dialog on any button click, ignoring which button was pressed.
 */
package sa.lornelio.ui.organizer

import android.content.DialogInterface

/**
 * dialog dismiss click listener
 */
internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
