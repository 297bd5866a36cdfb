/*
 * Supplies the plain bindings for AppComponent's graph; none is scoped, so each injection builds a
 * new object. Gson is set to write null fields, and the bound Context feeds both the connectivity
 * checker and the preferences store.
 */
package app.di

import android.content.Context
import app.api.ApiInterface
import app.network.api.ApiClient
import app.network.api.RemoteDataSource
import app.preferences.PreferencesDataSource
import app.preferences.SharedPreferencesDataSource
import app.util.ConnectivityChecker
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides

@Module
internal class AppModule {
    @Provides
    fun provideGson(): Gson {
        val builder = GsonBuilder()
        builder.serializeNulls()
        return builder.create()
    }

    @Provides
    fun provideConnectionUtils(context: Context): ConnectivityChecker {
        return ConnectivityChecker(context)
    }

    @Provides
    fun providePreferencesDataSource(context: Context, gson: Gson): PreferencesDataSource {
        return SharedPreferencesDataSource(context, gson)
    }

    @Provides
    fun provideRemoteDataSource(apiInterface: ApiInterface): RemoteDataSource {
        return ApiClient(apiInterface)
    }

    /**
     * Binds a bare String, so any String injected from this graph gets the saved locale, or en-US
     * when none is stored.
     */
    @Provides
    fun provideDefaultLanguage(iPreferencesDataSource: PreferencesDataSource): String {
        return iPreferencesDataSource.getAppLocale("en-US")
    }

}
