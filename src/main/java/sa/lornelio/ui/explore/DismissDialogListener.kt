package sa.lornelio.ui.explore

import android.content.DialogInterface

/**
 * Click listener that dismisses the dialog.
 */
internal object DismissDialogListener : DialogInterface.OnClickListener {
    /**
     * The button index is ignored, so every button just dismisses.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
