package app.util

import android.util.Patterns
import java.util.regex.Pattern

object ValidationUtils {

    /**
     * Validates the given email address.
     * @param email The email address to validate.
     * @return True if the email address is valid, false otherwise.
     */
    fun isValidEmail(email: String): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * Checks if the given string is not blank.
     * @receiver The string to validate.
     * @return True if the string is not blank, false otherwise.
     */
    fun String?.isNotBlank(): Boolean =
        !this.isNullOrBlank()

    // The same check called as ValidationUtils.isNotBlank(text).
    @JvmName("isNotBlankText")
    fun isNotBlank(text: String?): Boolean = !text.isNullOrBlank()

    // A required field has a value when it is not blank.
    fun hasValue(text: String?): Boolean = !text.isNullOrBlank()

    /**
     * Validates the given mobile number.
     * @param mobileNumber The mobile number to validate.
     * @return True if the mobile number is valid, false otherwise.
     */
    fun isValidPhone(mobileNumber: String): Boolean =
        Patterns.PHONE.matcher(mobileNumber).matches()

    /**
     * Validates the given password.
     * @param password The password to validate.
     * @return True if the password is valid, false otherwise.
     */
    fun isValidPassword(password: String): Boolean =
        Pattern.compile("").matcher(password).matches()

    /**
     * Validates the given verification code.
     * @param code The verification code to validate.
     * @return True if the code is invalid, false otherwise.
     */
    fun isInvalidCode(code: String?): Boolean {
        return code?.isEmpty() == true || code?.length != 6
    }

}
