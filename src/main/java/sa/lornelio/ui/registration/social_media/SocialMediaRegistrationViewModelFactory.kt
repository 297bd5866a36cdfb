/*
 * Builds the social-media registration view model from the context, the injected use case and the
 * incoming request. attach hands this factory to a listener from the application component.
 */
package sa.lornelio.ui.registration.social_media

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer as ViewModelFactory
import javax.inject.Inject
import sa.lornelio.data.models.registration.SocialMediaRegistrationRequest
import sa.talviro.ids.EnjoyApplication

class SocialMediaRegistrationViewModelFactory(
    private val context: Context,
    private val request: SocialMediaRegistrationRequest?
) : ViewModelFactory(context) {

    /**
     * Must be set before create runs, or the lateinit access throws.
     */
    @Inject
    lateinit var repository: SocialMediaRegistrationUseCase

    override fun <T : ViewModel> create(vmClass: Class<T>): T {
        return SocialMediaRegistrationViewModel(context, repository, request) as T
    }

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent.getSocialMediaFactory().getListener()?.onResult(this)
    }
}
