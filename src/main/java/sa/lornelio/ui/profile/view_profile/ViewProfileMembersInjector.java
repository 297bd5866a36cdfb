/*
 * Sets the viewProfileRepository field of a ViewProfileViewModelFactory through a static method,
 * while injectMembers always throws.
 */
package sa.lornelio.ui.profile.view_profile;

public final class ViewProfileMembersInjector implements dagger.MembersInjector<ViewProfileViewModelFactory> {
    @Override
    public void injectMembers(ViewProfileViewModelFactory instance) {
        // Injection goes through the static injectPresenter only.
        throw new UnsupportedOperationException();
    }

    /**
     * Assigns presenter directly, replacing any earlier value, and stores null as given.
     */
    public static void injectPresenter(ViewProfileViewModelFactory instance, ViewProfileRepository presenter) {
        instance.viewProfileRepository = presenter;
    }
}
