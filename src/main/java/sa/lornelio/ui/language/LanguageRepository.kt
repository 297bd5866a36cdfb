/*
 * Writes the language choice to preferences. addTag stores the locale tag, and setSelectionFlag
 * stores the show-language flag. The same three data sources are also passed to BaseRepository.
 */
package sa.lornelio.ui.language

import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.base.BaseRepository
import app.util.ConnectivityChecker

class LanguageRepository(
    connectionUtils: ConnectivityChecker,
    mIRemoteDataSource: RemoteDataSource,
    mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    private val preferences: PreferencesDataSource = mIPreferencesDataSource

    fun setSelectionFlag(selected: Boolean){
        preferences.setShowLang(selected)
    }

    fun addTag(language: String) {
        preferences.setAppLocale(language)
    }

}
