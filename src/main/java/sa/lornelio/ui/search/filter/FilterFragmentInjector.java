/*
 * Dagger members injector that sets the repository field on a FilterViewModelFactory, either via
 * injectMembers with the held provider or directly via the static injectField.
 */
package sa.lornelio.ui.search.filter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FilterFragmentInjector implements MembersInjector<FilterViewModelFactory> {
    private final Provider<FilterRepository> provider;

    public FilterFragmentInjector(Provider<FilterRepository> provider) {
        this.provider = provider;
    }

    @Override
    public void injectMembers(FilterViewModelFactory instance) {
        // Asks the provider for a value on each call, then delegates to injectField so both paths
        // write the field the same way.
        injectField(instance, provider.get());
    }

    public static void injectField(FilterViewModelFactory instance, FilterRepository field) {
        instance.filterRepository = field;
    }
}
