/*
 * Gives a FavouritesViewModelFactory its AddOrRemoveFavouritesRepository by writing the
 * addOrRemoveRepository field directly. The MembersInjector entry point throws, so setup must call
 * injectValidationField instead.
 */
package app.ui.favourites;

public final class ValidationFieldInjector implements dagger.MembersInjector<FavouritesViewModelFactory> {
    @Override
    public void injectMembers(FavouritesViewModelFactory instance) {
        // Injection goes through the static injectValidationField only.
        throw new UnsupportedOperationException();
    }

    public static void injectValidationField(FavouritesViewModelFactory instance, AddOrRemoveFavouritesRepository validationField) {
        instance.addOrRemoveRepository = validationField;
    }
}
