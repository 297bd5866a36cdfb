/*
 * Reads and writes the three launch flags that the splash flow checks, all stored in
 * PreferencesDataSource. The getters read isTokenEmpty, isShowNewOnBoard and isShowLang fresh on
 * every access. The setters write through setMapAskPermission, setProfileAskPermission and
 * setHomeAskPermission. splashPreferences is the same instance handed to BaseRepository.
 */
package sa.lornelio.ui.splash

import app.base.BaseRepository
import app.network.api.RemoteDataSource
import app.preferences.PreferencesDataSource
import app.util.ConnectivityChecker

class SplashRepository(connectionUtils: ConnectivityChecker, mIRemoteDataSource: RemoteDataSource, mIPreferencesDataSource: PreferencesDataSource) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    private val splashPreferences: PreferencesDataSource
    val isLoginRequired: Boolean
        get() = splashPreferences.isTokenEmpty

    val isOnBoardingShown: Boolean
        get() = splashPreferences.isShowNewOnBoard

    val isLanguageSelected: Boolean
        get() = splashPreferences.isShowLang

    init {
        splashPreferences = mIPreferencesDataSource
    }

    fun setSplashShown(value: Boolean) {
        splashPreferences.setMapAskPermission(value)
    }

    fun setOnBoardingShown(value: Boolean) {
        splashPreferences.setProfileAskPermission(value)
    }

    fun setLanguageSelected(value: Boolean) {
        splashPreferences.setHomeAskPermission(value)
    }
}
