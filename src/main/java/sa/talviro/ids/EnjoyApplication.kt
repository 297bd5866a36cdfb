/*
 * Application class that builds the Dagger app component once in onCreate, passing itself to the
 * factory, and then installs a global RxJava error handler. appComponent is lateinit, so reading
 * it before onCreate has run throws. The handler logs every error's message and ignores
 * UndeliverableException. Any other error is reported through IntentHelper and then thrown again,
 * wrapped in an Exception.
 */
package sa.talviro.ids

import android.app.Application
import android.util.Log
import app.di.AppComponent
import app.di.DaggerAppComponent
import app.util.IntentHelper
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

class EnjoyApplication : Application() {

    lateinit var appComponent: AppComponent
        private set

    override fun onCreate() {
        super.onCreate()

        appComponent = DaggerAppComponent
            .factory()
            .create(this)

        setRxErrorHandler()
    }

    private fun setRxErrorHandler() {
        RxJavaPlugins.setErrorHandler { throwable ->

            val e = throwable.message ?: "null"
            Log.d("TAG", e)
            when (throwable) {
                is UndeliverableException -> {
                    //Do nothing
                }
                else -> {
                    IntentHelper.logThrowable(throwable)
                    throw Exception(throwable)
                }
            }
        }
    }
}
