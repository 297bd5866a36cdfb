/*
 * Supplies a CountryCodesViewModelFactory with its CountryCodeRepository by writing
 * mCountryCodeRepository in the static injectCodePickerField. The injectMembers override always
 * throws, so that static call is the only working path.
 */
package sa.lornelio.ui.countrycodespicker;

public final class CountryCodesPickerMembersInjector implements dagger.MembersInjector<CountryCodesViewModelFactory> {
    @Override
    public void injectMembers(CountryCodesViewModelFactory instance) {
        // Injection goes through the static injectCodePickerField only.
        throw new UnsupportedOperationException();
    }

    public static void injectCodePickerField(CountryCodesViewModelFactory instance, CountryCodeRepository codePickerField) {
        instance.mCountryCodeRepository = codePickerField;
    }
}
