/*
 * Wraps share data in already-completed Single results. One helper builds a share intent from a
 * URL, and the other pulls an event's id and display title; each returns Resource.Success or
 * Resource.Error.
 */
package app.base

import android.content.Intent
import app.util.IntentHelper
import io.reactivex.Single
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.Resource
import sa.lornelio.data.models.TextResource
import sa.lornelio.data.models.dto.Event
import sa.talviro.ids.R

interface ShareSupport {

    class ShareUtils {
        companion object {
            fun createShareUrl(vm: ShareSupport, url: String?): Single<Resource<Intent>> {
                // Null and empty URLs both take the error branch, which carries a server-error
                // placeholder with the share_url_error text.
                return if (!url.isNullOrEmpty())
                    Single.just(Resource.Success(IntentHelper.createShareIntent(url)))
                else
                    Single.just(Resource.Error(
                        placeholder = Placeholder.ServerError(
                            message = TextResource(R.string.share_url_error)
                        )
                    ))
            }

            fun createEventShare(vm: ShareSupport, event: Event): Single<Resource<Pair<Int, String>>> {
                val id = event.id
                // Without an id the result is an error that carries no placeholder.
                return if (id != null) {
                    // A null name and an empty name both become "-", so an event with id 7 and
                    // name "" yields Pair(7, "-").
                    val title = event.name?.let { it.ifEmpty { "-" } } ?: "-"
                    Single.just(Resource.Success(Pair(id, title)))
                } else {
                    Single.just(Resource.Error())
                }
            }
        }
    }
}
