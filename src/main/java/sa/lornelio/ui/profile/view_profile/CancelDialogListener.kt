/*
 * Dialog click listener that dismisses the dialog, whichever button was pressed.
 */
package sa.lornelio.ui.profile.view_profile

import android.content.DialogInterface

@Suppress("Unused")
object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
