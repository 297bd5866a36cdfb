package sa.lornelio.ui.city.selectCity;

public final class SelectCityMembersInjector implements g.b<SelectCityViewModelFactory> {
    /**
     * Overwrites any earlier selectCityRepository; the argument is stored unchecked, even null.
     */
    public static void injectCityField(SelectCityViewModelFactory instance, SelectCityRepository cityField) {
        instance.selectCityRepository = cityField;
    }
}
