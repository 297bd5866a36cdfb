/*
 * Dialog button handler that closes the dialog, ignoring which button was pressed.
 */
package sa.lornelio.ui.profile.edit_profile

import android.content.DialogInterface

internal object ErrorDialogDismissListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
