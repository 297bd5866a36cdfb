package sa.lornelio.ui.events.eventDetails

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

class EventDetailsFragment {

    /**
     * Both dialog listeners only dismiss the dialog, whichever button was pressed.
     */
    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    private object CloseDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    /**
     * Takes a click and does nothing with it.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) = Unit
    }

    /**
     * Forwards any Throwable to the fragment's onError.
     */
    private class ErrorFunctionReference(val fragment: EventDetailsFragment):
            Function1<Throwable, Unit> {

        override fun invoke(p1: Throwable) {
            fragment.onError(p1)
        }
    }

    /**
     * Throws IllegalStateException when the fragment was created without arguments, rather than
     * returning an empty Bundle.
     */
    class ArgumentsProvider(private val fragment: Fragment): Function0<Bundle> {
        override fun invoke(): Bundle = fragment.arguments
                ?: throw IllegalStateException("Fragment ${fragment} has null arguments")
    }
}
