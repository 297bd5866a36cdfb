/*
 * Drives a row of single-digit OTP fields, with one watcher per field. Typing a digit enables the
 * next field and then focuses it. Backspace in an empty field, other than the first, moves back,
 * clears the previous field and disables the current one. onTextChanged records the next field in
 * pendingField, and afterTextChanged then focuses it, so focus moves only after the text is
 * committed.
 */
package otp.input

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.EditText
import sa.talviro.ids.R

class OtpDigitWatcher(
    private val mCurrentDigitField: EditText,
    private val previousField: EditText?,
    private val nextField: EditText?
) : TextWatcher {
    /**
     * Set only by enableField and stays null for the last field, so afterTextChanged there moves
     * focus nowhere.
     */
    private var pendingField: EditText? = null
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s?.length == 1) nextField?.let { enableField(it) }
    }

    override fun afterTextChanged(s: Editable?) {
        if (s?.toString()?.length == 1) {
            pendingField?.requestFocus()
        }
    }

    init {
        setupKeyListener()
    }

    // On backspace in an empty field (other than the first), move back and clear the previous field.
    private fun setupKeyListener() = mCurrentDigitField.setOnKeyListener { _, keyCode, event ->
        if (event?.action == KeyEvent.ACTION_DOWN &&
            keyCode == KeyEvent.KEYCODE_DEL &&
            mCurrentDigitField.id != R.id.edtFirstDigit &&
            mCurrentDigitField.text.isEmpty()
        ) {
            previousField?.let { resetField(it) }
            return@setOnKeyListener true
        }
        return@setOnKeyListener false
    }

    private fun resetField(editText: EditText) {
        editText.run {
            requestFocus()
            setText("")
        }
        // Disabling the field being left means forward typing has to re-enable each field in
        // order.
        mCurrentDigitField.isEnabled = false
    }

    private fun enableField(editText: EditText) {
        pendingField = editText
        editText.isEnabled = true
    }

    companion object {
        /**
         * Joins texts in argument order, so fields holding "1", "" and "3" give "13".
         */
        fun concatDigits(vararg otpDigits: EditText) =
            StringBuilder().apply { otpDigits.forEach { append(it.text.toString()) } }.toString()
    }
}
