/*
 * Dialog click listener that closes the dialog no matter which button was pressed.
 */
package sa.lornelio.ui.profile.view_profile

import android.content.DialogInterface

@Suppress("Unused")
object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
