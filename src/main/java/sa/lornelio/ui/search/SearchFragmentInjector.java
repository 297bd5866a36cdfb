/*
 * Dagger members injector that sets the repository field on a SearchViewModelFactory, either via
 * injectMembers with the held provider or directly via the static injectField.
 */
package sa.lornelio.ui.search;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchFragmentInjector implements MembersInjector<SearchViewModelFactory> {
    private final Provider<SearchRepository> provider;

    public SearchFragmentInjector(Provider<SearchRepository> provider) {
        this.provider = provider;
    }

    @Override
    public void injectMembers(SearchViewModelFactory instance) {
        // Asks the provider for a value on each call, then delegates to injectField so both paths
        // write the field the same way.
        injectField(instance, provider.get());
    }

    public static void injectField(SearchViewModelFactory instance, SearchRepository field) {
        instance.mSearchRepository = field;
    }
}
