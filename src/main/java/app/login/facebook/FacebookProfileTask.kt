package app.login.facebook

import android.os.Bundle
import app.util.ProfileFields
import com.facebook.a
import com.facebook.p
import com.facebook.s
import java.util.concurrent.Callable

/**
 * Callable so the profile request for ProfileFields.fields can run on an executor.
 */
class FacebookProfileTask(private val accessToken: a) : Callable<s> {
    override fun call(): s? {
        val request = p.s_2.a(accessToken, null)
        val parameters = Bundle()
        parameters.putString("fields", ProfileFields.fields)
        request.a(parameters)
        return request.a()
    }
}
