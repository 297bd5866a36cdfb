package sa.lornelio.ui.countrycodespicker;

public final class CountryCodesPickerMembersInjector implements g.b<CountryCodesViewModelFactory> {
    /**
     * Direct assignment requires countryCodeRepository to stay accessible from this package.
     */
    public static void injectCodePickerField(CountryCodesViewModelFactory instance, CountryCodeRepository codePickerField) {
        instance.countryCodeRepository = codePickerField;
    }
}
