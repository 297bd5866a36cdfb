package app.ui.favourites;

public final class ValidationFieldInjector implements g.b<FavouritesViewModelFactory> {
    /**
     * Assigns directly, so addOrRemoveRepository must stay visible within this package.
     */
    public static void injectValidationField(FavouritesViewModelFactory instance, AddOrRemoveFavouritesRepository validationField) {
        instance.addOrRemoveRepository = validationField;
    }
}
