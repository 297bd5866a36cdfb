package sa.lornelio.ui.settings.language

import app.base.BaseRepository
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.util.ConnectivityChecker
import sa.lornelio.data.models.Language
import sa.talviro.ids.R

/**
 * A [BaseRepository] implementation to store the app language
 * and to list the supported languages
 */
class LanguageViewModel(
    connectionUtils: ConnectivityChecker,
    mIRemoteDataSource: RemoteDataSource,
    private val mIPreferencesDataSource: PreferencesDataSource,
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {

    /**
     * Adds [language] to preferences
     * @param language [String]
     * */
    fun addTag(language: String) {
        mIPreferencesDataSource.setAppLocale(language)
    }

    /**
     * Obtain user selected language option
     * @return Language
     */
    val selectedLanguage: Language
        get() {
            val selectedLanguageId: String = languageTag
            return getLanguages().first { it.id == selectedLanguageId }
        }

    @JvmName("selectedLanguageOf")
    fun getSelectedLanguage(): Language = selectedLanguage

    /**
     * Obtain application supported [Language]
     * @return List<Language>
     */
    fun getLanguages(): List<Language> = listOf(
        Language("", R.string.language_arabic),
        Language("", R.string.english),
    )
}
