/*
 * Supplies the about screen with RxJava Singles: page addresses built from the repository's
 * language tag, and view intents for fixed social-media pages built through IntentHelper. Each
 * property getter builds a new Single on every read. Because Single.just takes a ready value, the
 * address or intent is computed when the property is read, not when the Single is subscribed. The
 * repository is cleared together with the ViewModel.
 */
package sa.lornelio.ui.settings.about

import android.content.Intent
import app.base.BaseViewModel
import app.util.IntentHelper as Utils
import io.reactivex.Single

class AboutViewModel(private val mAboutRepository: AboutRepository) : BaseViewModel() {

    /**
     * Builds the intent eagerly and wraps it, so every subscriber to the returned Single receives
     * the same Intent object.
     */
    private fun createViewIntent(url: String): Single<Intent> {
        return Single.just(Utils.getViewIntent(url))
    }

    val aboutUsUrl: Single<String>
        get() {
            // The first element of the split fills the path segment; for example, an element "ar"
            // gives the path /ar/about-us.
            val urlParts = mAboutRepository.languageTag.split(*charArrayOf())[0]
            val url = String.format("https://lornelio.sa/%s/about-us?isMobMode=1", urlParts)
            return Single.just(url)
        }
    val facebookIntent: Single<Intent>
        get() = createViewIntent("https://www.facebook.com/Enjoy.saudi/")

    val instagramIntent: Single<Intent>
        get() = createViewIntent("https://www.instagram.com/enjoy_saudi/")

    val privacyPolicyUrl: Single<String>
        get() {
            val urlParts =
                mAboutRepository.languageTag.split(*charArrayOf())[0]
            val url = String.format("https://lornelio.sa/%s/privacy-policy?isMobMode=1", urlParts)
            return Single.just(url)
        }
    val termsUrl: Single<String>
        get() {
            val urlParts =
                mAboutRepository.languageTag.split(*charArrayOf())[0]
            val url = String.format("https://lornelio.sa/%s/terms-of-use?isMobMode=1", urlParts)
            return Single.just(url)
        }
    val twitterIntent: Single<Intent>
        get() = createViewIntent("https://twitter.com/Enjoy_Saudi")
    val emptyIntent: Single<Intent>
        get() = createViewIntent("")

    // The streams above under the names the about screen uses
    val faceBookIntent: Single<Intent>
        get() = facebookIntent

    /**
     * The YouTube address is the blank one of emptyIntent.
     */
    val youtubeIntent: Single<Intent>
        get() = emptyIntent

    /**
     * Exposes the base class's messageSubject for the screen to show as toasts.
     */
    val showToast get() = messageSubject

    /**
     * Clears the repository before the base class's own cleanup runs.
     */
    override fun onCleared() {
        mAboutRepository.clear()
        super.onCleared()
    }
}
