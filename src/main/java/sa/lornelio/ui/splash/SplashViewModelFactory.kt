/*
 * Supplies the splash view model once the injected repository is in place, with attach handing
 * this factory to the application's splash component.
 */
package sa.lornelio.ui.splash

import android.content.Context
import androidx.lifecycle.ViewModel
import app.base.ContextInitializer
import javax.inject.Inject
import sa.talviro.ids.EnjoyApplication

class SplashViewModelFactory(context: Context) : ContextInitializer(context) {

    @Inject
    lateinit var mSplashRepository: SplashRepository

    override fun attach(context: Context) {
        (context.applicationContext as EnjoyApplication).appComponent.getSplashFactory().create().setFactory(this)
    }

    /**
     * modelClass is not consulted, and the cast to T is unchecked. Reading the lateinit
     * mSplashRepository before it is injected throws UninitializedPropertyAccessException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SplashViewModel( mSplashRepository) as T
    }
}
