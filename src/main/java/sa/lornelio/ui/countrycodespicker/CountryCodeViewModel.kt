/*
 * Holds the country list and the picked country for the picker. The first getCountriesObservable
 * call loads the list from the repository and marks the country given to setSelectedCountry. It
 * then caches the list and pushes it into a BehaviorSubject that the fragment renders from. Later
 * calls and searchCountries re-emit from that cache. Picks made with selectCountry go out on a
 * separate subject.
 */
package sa.lornelio.ui.countrycodespicker

import app.base.BaseViewModel
import com.ixnonix.countrycodes.CountryCode
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import sa.lornelio.data.models.Placeholder
import sa.lornelio.data.models.Resource

class CountryCodeViewModel(private val mCountryCodeRepository: CountryCodeRepository) :
    BaseViewModel() {

    private var cachedCountries: Resource<ArrayList<CountryCode>>? = null

    /**
     * Each emission pairs the Arabic-language flag with a list or an error; as a BehaviorSubject
     * it replays the latest pair to a new subscriber.
     */
    private val mCountryCodeCodesObservable = BehaviorSubject.create<Pair<Boolean, Resource<ArrayList<CountryCode>>>>()

    // Starts with the first country of the library's list
    private var mSelectedPhoneCode =
        CountryCode.getLibraryMasterCountriesEnglish(mCountryCodeRepository.getLanguage() == "ar-SA")[0]

    /**
     * Seeded with the library's first country, so a subscriber gets a value before any pick.
     */
    private val selectedCountrySubject: BehaviorSubject<CountryCode> =
        BehaviorSubject.createDefault(mSelectedPhoneCode)

    // The first call loads the countries; later calls re-emit the cached list with the current selection
    fun getCountriesObservable(): Observable<Pair<Boolean, Resource<ArrayList<CountryCode>>>> {
        return if (cachedCountries == null)
            // getCountryCodesCompletable runs while this expression is built, before anyone
            // subscribes. The list still reaches the subscriber because the BehaviorSubject keeps
            // it.
            mCountryCodeCodesObservable.mergeWith(getCountryCodesCompletable())
        else {
            val countries = cachedCountries!!.data!!
            // Re-marks the cached list, since setSelectedCountry may have changed the selection
            // after it was cached.
            markSelected(countries)
            cachedCountries = Resource.Success(countries)

            emitResult(cachedCountries!!)

            mCountryCodeCodesObservable.hide()
        }
    }

    fun getSelectedCountry(): BehaviorSubject<CountryCode> = selectedCountrySubject

    fun setSelectedCountry(value: CountryCode?) {
        // Affects only list marking; selectedCountrySubject keeps its value until selectCountry is
        // called.
        mSelectedPhoneCode = value
    }

    fun selectCountry(cCPCountryCode: CountryCode) {
        selectedCountrySubject.onNext(cCPCountryCode)
    }


    private fun emitResult(
        resource: Resource<ArrayList<CountryCode>>
    ) {
        mCountryCodeCodesObservable.onNext(Pair(mCountryCodeRepository.getLanguage() == "ar-SA", resource))
    }

    private fun setCachedCountries(resource: Resource<ArrayList<CountryCode>>) {
        this.cachedCountries = resource
    }

    private fun getCountryCodesCompletable(): Completable {
        val countries = mCountryCodeRepository.getCountries()

        markSelected(countries)

        setCachedCountries(Resource.Success(countries))

        emitResult(Resource.Success(countries))

        return Completable.complete()
    }

    private fun markSelected(countries: ArrayList<CountryCode>): ArrayList<CountryCode> {
        countries.forEach {
            // Both phone code and name must match for a country to be marked.
            val isSelected =
                it.phoneCode == mSelectedPhoneCode?.phoneCode
                        && it.getName() == mSelectedPhoneCode?.name
            it.setSelected(isSelected)
        }
        return countries
    }

    fun searchCountries(query: String?): Completable {
        return if (query.isNullOrBlank()) {
            // A blank query restores the full cached list. cachedCountries is asserted non-null,
            // so getCountriesObservable must have run first.
            emitResult(cachedCountries!!)
            Completable.complete()
        } else {
            val foundCountries = ArrayList<CountryCode>()
            val countries = cachedCountries?.data!!
            for (countryCode in countries) {
                // Matches a substring of the name in the current language, ignoring case, so the
                // query "ind" matches both "India" and "Indonesia".
                if (countryCode.getName(mCountryCodeRepository.getLanguage() == "ar-SA").contains(query, ignoreCase = true)) {
                    foundCountries.add(countryCode)
                }
            }

            if (foundCountries.isEmpty())
                // An empty result is emitted as an error with a NoResults placeholder, which the
                // fragment shows in its error layout.
                emitResult(Resource.Error(placeholder = Placeholder.NoResults()))
            else
                emitResult(Resource.Success(foundCountries))

            Completable.complete()
        }
    }
}

/**
 * Both extension properties return the same selected-country subject.
 */
val CountryCodeViewModel.selectedCountry get() = getSelectedCountry()

val CountryCodeViewModel.mSelectedCountryCode get() = getSelectedCountry()

/**
 * Whether the error view shows, as the view model posts it.
 */
val CountryCodeViewModel.errorSubject get() = progressSubject
