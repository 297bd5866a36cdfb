package sa.lornelio.ui.search;

public final class SearchFragmentInjector implements g.b<SearchViewModelFactory> {
    /**
     * Plain field assignment with no null check. It overwrites any earlier value.
     */
    public static void injectField(SearchViewModelFactory instance, SearchRepository field) {
        instance.searchRepository = field;
    }
}
