/*
 * Stateless dialog button handler that dismisses the dialog whichever button index is clicked.
 */
package sa.lornelio.ui.profile.edit_profile

import android.content.DialogInterface

internal object DialogDismissListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
