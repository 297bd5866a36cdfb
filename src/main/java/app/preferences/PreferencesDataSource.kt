/*
 * Defines the contract for locally persisted session and settings values: credentials, tokens,
 * user and city ids, interests, prompt flags, theme and locale. SharedPreferencesDataSource
 * implements it and AppModule binds it, so callers depend only on this type. Beside the Kotlin
 * properties it carries default methods with Java-style names that just read or write those same
 * properties, so both call styles reach one stored value.
 */
package app.preferences

import sa.lornelio.data.models.UserCredentials

interface PreferencesDataSource {

    /**
     * Null when no credentials were ever saved or after they were removed; the SharedPreferences
     * implementation removes them in clearSession.
     */
    val userCredentials: UserCredentials?

    fun setUserCredentials(userCredentials: UserCredentials)

    var userCity: String
    var loggedInUserCity: String
    /**
     * Null, not an empty set, when no set has been stored.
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

    /**
     * The argument is returned only when no locale is stored; AppModule passes en-US.
     */
    fun getAppLocale(defaultLanguage: String): String
    var isShowNewOnBoard: Boolean
    var isShowLang: Boolean

    fun setAppLocale(languageToLoad: String)

    /**
     * In the SharedPreferences implementation hasToken and isTokenEmpty are exact opposites, both
     * derived from token.
     */
    fun hasToken(): Boolean
    val isTokenEmpty: Boolean
    fun clearSession()
    fun clearUserData()

    // Java-style names many callers use for the properties above; JVM names differ to avoid clashes.
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("getUserCredentialsCompat") fun getUserCredentials(): UserCredentials? = userCredentials
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("getUserCityCompat") fun getUserCity(): String = userCity
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("getLoggedInUserCityCompat") fun getLoggedInUserCity(): String = loggedInUserCity
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("getInterestsCompat") fun getInterests(): Set<String>? = interests
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("getUserIdCompat") fun getUserId(): String = userId
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("getNotificationTokenCompat") fun getNotificationToken(): String = notificationToken
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("getTokenCompat") fun getToken(): String = token
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("getProfileBackgroundThemeCompat") fun getProfileBackgroundTheme(): Int = profileBackgroundTheme
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("isShowCityCompat") fun isShowCity(): Boolean = isShowCity
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("isShowInterestsCompat") fun isShowInterests(): Boolean = isShowInterests
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("isProfileAskPermissionCompat") fun isProfileAskPermission(): Boolean = isProfileAskPermission
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("isEventAskPermissionCompat") fun isEventAskPermission(): Boolean = isEventAskPermission
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("setLoggedInUserCityCompat") fun setLoggedInUserCity(value: String) { loggedInUserCity = value }
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("setTokenCompat") fun setToken(value: String) { token = value }
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("setProfileBackgroundThemeCompat") fun setProfileBackgroundTheme(value: Int) { profileBackgroundTheme = value }
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("setHomeAskPermissionCompat") fun setHomeAskPermission(value: Boolean) { isHomeAskPermission = value }
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("setMapAskPermissionCompat") fun setMapAskPermission(value: Boolean) { isMapAskPermission = value }
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("setProfileAskPermissionCompat") fun setProfileAskPermission(value: Boolean) { isProfileAskPermission = value }
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("setEventAskPermissionCompat") fun setEventAskPermission(value: Boolean) { isEventAskPermission = value }
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("setShowInterestsCompat") fun setShowInterests(value: Boolean) { isShowInterests = value }
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("setShowNewOnBoardCompat") fun setShowNewOnBoard(value: Boolean) { isShowNewOnBoard = value }
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("setShowLangCompat") fun setShowLang(value: Boolean) { isShowLang = value }
    /**
     * Alias of isShowCity: its getter compiles to getShowCity, which is free, but its setter would
     * compile to setShowCity, already taken by isShowCity's own setter, so only the setter is
     * renamed.
     */
    var showCity: Boolean
        get() = isShowCity
        @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("setShowCityCompat") set(value) { isShowCity = value }
}
