package sa.lornelio.ui.search.filter;

public final class FilterFragmentInjector implements g.b<FilterViewModelFactory> {
    /**
     * Plain field assignment with no null check. It overwrites any earlier value.
     */
    public static void injectField(FilterViewModelFactory instance, FilterRepository field) {
        instance.filterRepository = field;
    }
}
