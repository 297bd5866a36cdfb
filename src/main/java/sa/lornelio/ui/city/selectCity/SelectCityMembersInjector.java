/*
 * Gives a SelectCityViewModelFactory its SelectCityRepository by assigning mSelectCityRepository
 * in the static injectCityField. Calling injectMembers throws UnsupportedOperationException
 * instead.
 */
package sa.lornelio.ui.city.selectCity;

public final class SelectCityMembersInjector implements dagger.MembersInjector<SelectCityViewModelFactory> {
    @Override
    public void injectMembers(SelectCityViewModelFactory instance) {
        // Injection goes through the static injectCityField only.
        throw new UnsupportedOperationException();
    }

    public static void injectCityField(SelectCityViewModelFactory instance, SelectCityRepository cityField) {
        instance.mSelectCityRepository = cityField;
    }
}
