/*
 * Implements PreferencesDataSource on the app's default SharedPreferences, mapping each property
 * to a string key and sending every read and write through the private helpers at the end. A
 * missing key reads as a fixed default, so flags start true, strings start empty and the theme
 * starts at 1; credentials are the one structured value, kept as a Gson JSON string. Two clear
 * methods remove separate key groups, so a session can end while the user's id, city and interests
 * survive, or the reverse.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import sa.lornelio.data.models.UserCredentials

class SharedPreferencesDataSource(context: Context, private val mGson: Gson) :
    PreferencesDataSource {

    /**
     * Key strings under which values are stored; renaming one leaves the value already saved under
     * the old key unreachable, so reads fall back to their defaults.
     */
    companion object {
        const val HOME_ASK_PERMISSION_STATUS = "HOME_ASK_PERMISSION_STATUS"
        const val MAP_ASK_PERMISSION_STATUS = "MAP_ASK_PERMISSION_STATUS"
        const val PROFILE_ASK_PERMISSION_STATUS = "PROFILE_ASK_PERMISSION_STATUS"
        const val EVENT_ASK_PERMISSION_STATUS = "EVENT_ASK_PERMISSION_STATUS"
        const val SHOW_CITY_STATUS = "SHOW_CITY_STATUS"
        const val SHOW_INTERESTS_STATUS = "SHOW_INTERESTS_STATUS"
        const val SHOW_NEW_ON_BOARD_STATUS = "SHOW_NEW_ON_BOARD_STATUS"
        const val SHOW_LANG_STATUS = "SHOW_LANG_STATUS"
        const val USER_CREDENTIALS = "USER_CREDENTIALS"
        const val USER_CITY_KEY = "USER_CITY_KEY"
        const val LOGGED_IN_USER_CITY_KEY = "LOGGED_IN_USER_CITY_KEY"
        const val INTERESTS_KEY = "INTERESTS_KEY"
        const val USER_ID_KEY = "USER_ID_KEY"
        const val NOTIFICATION_TOKEN_KEY = "NOTIFICATION_TOKEN_KEY"
        const val TOKEN_KEY = "TOKEN_KEY"
        const val APP_LOCALE_KEY = "APP_LOCALE_KEY"
    }

    /**
     * The default file, shared with anything else in the process that uses PreferenceManager's
     * default preferences.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    override fun getAppLocale(defaultLanguage: String): String {
        // A stored value wins and a missing key returns defaultLanguage directly; the elvis branch
        // only covers a null coming back from the platform call.
        return getString(APP_LOCALE_KEY, defaultLanguage) ?: defaultLanguage
    }

    override fun setAppLocale(languageToLoad: String) {
        putString(APP_LOCALE_KEY, languageToLoad)
    }

    override val isTokenEmpty: Boolean
        get() = token.isEmpty()

    /**
     * Ends the session: afterwards token is empty, userCredentials is null, loggedInUserCity is
     * empty, and the show-city and show-interests flags read true again, while userId, userCity,
     * interests, locale, notification token and the permission flags are kept.
     */
    override fun clearSession() {
        removeValue(SHOW_CITY_STATUS)
        removeValue(SHOW_INTERESTS_STATUS)
        removeValue(USER_CREDENTIALS)
        removeValue(TOKEN_KEY)
        removeValue(LOGGED_IN_USER_CITY_KEY)
    }

    /**
     * Together with clearSession this removes every key above except the four ask-permission
     * flags, the new-onboarding and language flags, the notification token, the locale and the
     * theme.
     */
    override fun clearUserData() {
        removeValue(USER_ID_KEY)
        removeValue(USER_CITY_KEY)
        removeValue(INTERESTS_KEY)
    }

    override fun hasToken(): Boolean {
        return token.isNotEmpty()
    }

    /**
     * The key is a literal, not one of the constants above; theme 1 is returned until something is
     * stored.
     */
    override var profileBackgroundTheme: Int
        get() = getInt("profile_background_theme", 1)
        set(value) {
            putInt("profile_background_theme", value)
        }
    /**
     * All four ask-permission flags default to true, so a fresh install reads true for each until
     * it is set to false.
     */
    override var isHomeAskPermission: Boolean
        get() = getBoolean(HOME_ASK_PERMISSION_STATUS, true)
        set(value) {
            putBoolean(HOME_ASK_PERMISSION_STATUS, value)
        }
    override var isMapAskPermission: Boolean
        get() = getBoolean(MAP_ASK_PERMISSION_STATUS, true)
        set(value) {
            putBoolean(MAP_ASK_PERMISSION_STATUS, value)
        }

    override var isProfileAskPermission: Boolean
        get() = getBoolean(PROFILE_ASK_PERMISSION_STATUS, true)
        set(value) {
            putBoolean(PROFILE_ASK_PERMISSION_STATUS, value)
        }
    override var isEventAskPermission: Boolean
        get() = getBoolean(EVENT_ASK_PERMISSION_STATUS, true)
        set(value) {
            putBoolean(EVENT_ASK_PERMISSION_STATUS, value)
        }
    override var isShowCity: Boolean
        get() = getBoolean(SHOW_CITY_STATUS, true)
        set(value) {
            putBoolean(SHOW_CITY_STATUS, value)
        }

    override var isShowInterests: Boolean
        get() = getBoolean(SHOW_INTERESTS_STATUS, true)
        set(value) {
            putBoolean(SHOW_INTERESTS_STATUS, value)
        }
    override var isShowNewOnBoard: Boolean
        get() = getBoolean(SHOW_NEW_ON_BOARD_STATUS, true)
        set(value) {
            putBoolean(SHOW_NEW_ON_BOARD_STATUS, value)
        }

    override var isShowLang: Boolean
        get() = getBoolean(SHOW_LANG_STATUS, true)
        set(value) {
            putBoolean(SHOW_LANG_STATUS, value)
        }

    override var userCity: String
        get() = getString(USER_CITY_KEY, "") ?: ""
        set(cityID) {
            putString(USER_CITY_KEY, cityID)
        }
    override var loggedInUserCity: String
        get() = getString(LOGGED_IN_USER_CITY_KEY, "") ?: ""
        set(cityID) {
            putString(LOGGED_IN_USER_CITY_KEY, cityID)
        }

    override val interests: Set<String>?
        get() = getStringSet(INTERESTS_KEY)

    override fun setInterests(interestsIds: Set<String>) {
        putStringSet(INTERESTS_KEY, interestsIds)
    }

    override val userCredentials: UserCredentials?
        get() {
            // An absent or empty stored string gives null; otherwise Gson parses it, and malformed
            // JSON makes fromJson throw rather than return null.
            val userCredentials = getString(USER_CREDENTIALS, "")
            return if (TextUtils.isEmpty(userCredentials)) null
            else mGson.fromJson(userCredentials, UserCredentials::class.java)
        }

    override fun setUserCredentials(userCredentials: UserCredentials) {
        // The Gson from AppModule serializes nulls, so null fields are written as explicit JSON
        // nulls.
        val credentials = mGson.toJson(userCredentials)
        putString(USER_CREDENTIALS, credentials)
    }

    override var userId: String
        get() = getString(USER_ID_KEY, "").toString()
        set(id) {
            putString(USER_ID_KEY, id)
        }

    override var token: String
        get() = getString(TOKEN_KEY, "").toString()
        set(token) {
            putString(TOKEN_KEY, token)
        }

    override var notificationToken: String
        get() = getString(NOTIFICATION_TOKEN_KEY, "").toString()
        set(token) {
            putString(NOTIFICATION_TOKEN_KEY, token)
        }

    //region @Prefs
    private fun getString(key: String, defaultValue: String): String? {
        return preferences.getString(key, defaultValue)
    }

    private fun putString(key: String, value: String) {
        // apply updates the in-memory map at once, so a get right after sees the new value, while
        // the disk write runs in the background.
        preferences.edit().putString(key, value).apply()
    }

    private fun removeValue(key: String) {
        preferences.edit().remove(key).apply()
    }

    private fun getStringSet(key: String): Set<String>? {
        return preferences.getStringSet(key, null)
    }

    private fun putStringSet(key: String, value: Set<String>?) {
        preferences.edit().putStringSet(key, value).apply()
    }

    private fun getInt(key: String, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    private fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    private fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    private fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
    //endregion @Prefs
}
