/*
 * Fetches the signed-in user's Facebook profile with a Graph "me" request limited to
 * ProfileFields.fields, packaged as a Callable for an executor.
 */
package app.login.facebook

import android.os.Bundle
import app.util.ProfileFields
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import java.util.concurrent.Callable

class FacebookProfileTask(private val accessToken: AccessToken) : Callable<GraphResponse> {
    override fun call(): GraphResponse? {
        val request = GraphRequest.newMeRequest(accessToken, null)
        val parameters = Bundle()
        parameters.putString("fields", ProfileFields.fields)
        request.setParameters(parameters)
        // Blocks until the response arrives, so call() belongs off the main thread.
        return request.executeAndWait()
    }
}
