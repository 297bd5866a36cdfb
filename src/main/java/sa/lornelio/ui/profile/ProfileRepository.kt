/*
 * Treats the user as logged in exactly when the preference store reports a non-empty token.
 */
package sa.lornelio.ui.profile

import android.content.Context
import app.preferences.PreferencesDataSource

class ProfileRepository(context: Context, private val iPreferencesDataSource: PreferencesDataSource) {
    fun getIsUserLoggedIn() = !iPreferencesDataSource.isTokenEmpty
}
