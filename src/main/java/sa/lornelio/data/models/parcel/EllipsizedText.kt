/*
 * Carries optional text, truncation mode and line limit for a TextView, and applies whichever are
 * set. Each value survives a Parcel round trip, with the two optional settings written as a 1/0
 * presence flag followed by the value.
 */
package sa.lornelio.data.models.parcel

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.widget.TextView

class EllipsizedText(
    private val text: CharSequence?,
    private val ellipsize: TextUtils.TruncateAt?,
    private val maxLines: Int?,
) : Parcelable {
    private fun applyText(textView: TextView) {
        text?.let { textView.text = it }
    }

    private fun applyEllipsize(textView: TextView) {
        ellipsize?.let { textView.ellipsize = it }
    }

    private fun applyMaxLines(textView: TextView) {
        maxLines?.let { textView.maxLines = it }
    }

    /**
     * A null field leaves the TextView's current setting unchanged, so only the values provided
     * override it.
     */
    fun applyTo(textView: TextView) {
        applyText(textView)
        applyEllipsize(textView)
        applyMaxLines(textView)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        TextUtils.writeToParcel(text, parcel, 0)
        // The enum is stored by its name and restored with valueOf; for example, END is written as
        // the string END.
        if (ellipsize != null) {
            parcel.writeInt(1)
            parcel.writeString(ellipsize.name)
        } else {
            parcel.writeInt(0)
        }
        if (maxLines != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxLines)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<EllipsizedText> {
        override fun createFromParcel(parcel: Parcel): EllipsizedText {
            // Named arguments are evaluated in source order, so the reads follow the write order:
            // text, flag, name, flag, limit.
            return EllipsizedText(
                text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                ellipsize = if (parcel.readInt() == 0) null else TextUtils.TruncateAt.valueOf(
                    parcel.readString()!!
                ),
                maxLines = if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<EllipsizedText?> {
            return arrayOfNulls(size)
        }
    }
}
