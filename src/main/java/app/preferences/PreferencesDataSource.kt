package app.preferences

import sa.lornelio.data.models.UserCredentials

interface PreferencesDataSource {

    /**
     * Null when nothing is stored, including after clearSession removes the credentials.
     */
    val userCredentials: UserCredentials?

    fun setUserCredentials(userCredentials: UserCredentials)

    var userCity: String
    var loggedInUserCity: String
    /**
     * Null, not an empty set, when no interests were ever saved or after clearUserData.
     */
    val interests: Set<String>?

    fun setInterests(interestsIds: Set<String>)
    var userId: String
    var notificationToken: String
    var token: String
    var isHomeAskPermission: Boolean
    var isMapAskPermission: Boolean
    var isProfileAskPermission: Boolean
    var isEventAskPermission: Boolean
    var isShowCity: Boolean
    var isShowInterests: Boolean
    var profileBackgroundTheme: Int

    fun getAppLocale(defaultLanguage: String): String
    var isShowNewOnBoard: Boolean
    var isShowLang: Boolean

    fun setAppLocale(languageToLoad: String)

    fun hasToken(): Boolean
    val isTokenEmpty: Boolean
    /**
     * Logout-level reset. clearUserData removes the user id, city and interests separately.
     */
    fun clearSession()
    fun clearUserData()
}
