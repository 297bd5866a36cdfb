/*
 * Describes what a screen shows in place of content: an optional title and subtitle as
 * TextResource plus an optional icon resource. Each subclass supplies default texts and an icon;
 * only NoResults lets the caller choose the icon, and the companion functions build ServerError
 * and NoResults under other names.
 */
package sa.lornelio.data.models

import sa.talviro.ids.R

sealed class Placeholder (
        val title: TextResource?,
        val subtitle: TextResource?,
        val iconRes: Int?) {
    class MissingFields(
            title: TextResource? = TextResource(R.string.pleaseFillAllRequirdFields),
            subtitle: TextResource? = TextResource(R.string.server_error_subtitle),
    ) : Placeholder(title, subtitle, R.drawable.ic_error)
    /**
     * Subtitle defaults to null here, unlike in the other subclasses.
     */
    class NoResults(
            title: TextResource? = TextResource(R.string.no_results_title),
            subtitle: TextResource? = null,
            iconRes: Int = R.drawable.ic_no_data,
            ) : Placeholder(title, subtitle, iconRes)

    class Offline(
            title: TextResource? = TextResource(R.string.offline_title),
            subtitle: TextResource? = TextResource(R.string.offline_subtitle)
            ) : Placeholder(title, subtitle, R.drawable.ic_no_network)

    class ServerError(
            title: TextResource? = TextResource(R.string.server_error_title),
            subtitle: TextResource? = TextResource(R.string.server_error_subtitle)
            ) : Placeholder(title, subtitle, R.drawable.ic_error) {
        /**
         * Passing only a message replaces the title and keeps the default subtitle.
         */
        constructor(message: TextResource?) : this(title = message)
    }

    class NotAuthorized(
            title: TextResource? = TextResource(R.string.not_authorized_title),
            subtitle: TextResource? = TextResource(R.string.not_authorized_subtitle)
            ) : Placeholder(title, subtitle, R.drawable.ic_error)

    /**
     * Other names the view models use: Error is a ServerError (msg stands for the title), and
     * NoDataError a NoResults.
     */
    companion object {
        /**
         * msg wins over title when it is not null, so Error(msg = m) gives a ServerError titled m
         * with the default subtitle and the ic_error icon.
         */
        fun Error(
                title: TextResource? = TextResource(R.string.server_error_title),
                subtitle: TextResource? = TextResource(R.string.server_error_subtitle),
                msg: TextResource? = null
        ): Placeholder = ServerError(msg ?: title, subtitle)

        /**
         * msg becomes the NoResults title, with no subtitle and the ic_no_data icon.
         */
        fun NoDataError(msg: TextResource? = TextResource(R.string.no_results_title)): Placeholder = NoResults(msg)
    }

    /**
     * The text a message shows: the title.
     */
    val message: TextResource? get() = title
}
