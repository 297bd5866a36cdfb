/*
 * Maps each login method to an integer code and offers a reverse lookup by that code.
 */
package sa.lornelio.data.models

import androidx.annotation.Keep

@Keep
enum class LoginType(val loginType: Int) {
    Server(0), Google(1), Facebook(2);

    companion object {
        /**
         * Built once from all constants, so from returns null for an unknown code such as 3.
         */
        private val map = values().associateBy { it.loginType }
        infix fun from(inputValue: Int): LoginType? {
            return map[inputValue]
        }

        fun fromLoginType(inputValue: Int): LoginType? = from(inputValue)
    }

}
