/*
 * Supplies the country code list from the CountryCode library and passes true to it only when the
 * stored language is "ar-SA".
 */
package sa.lornelio.ui.countrycodespicker

import app.base.BaseRepository
import app.preferences.PreferencesDataSource
import app.network.api.RemoteDataSource
import app.util.ConnectivityChecker
import com.ixnonix.countrycodes.CountryCode

class CountryCodeRepository(
    connectionUtils: ConnectivityChecker,
    mIRemoteDataSource: RemoteDataSource,
    mIPreferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, mIRemoteDataSource, mIPreferencesDataSource) {


    fun getCountries(): ArrayList<CountryCode> {
        return CountryCode.getLibraryMasterCountriesEnglish(getLanguage() == "ar-SA")
    }
}
