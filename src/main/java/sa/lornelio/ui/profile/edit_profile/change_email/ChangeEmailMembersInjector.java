/*
 * Sets the repository field of a ChangeEmailViewModelFactory through a static method, while the
 * instance-based injectMembers always throws.
 */
package sa.lornelio.ui.profile.edit_profile.change_email;

public final class ChangeEmailMembersInjector implements dagger.MembersInjector<ChangeEmailViewModelFactory> {
    @Override
    public void injectMembers(ChangeEmailViewModelFactory instance) {
        // Injection goes through the static injectPresenter only.
        throw new UnsupportedOperationException();
    }

    /**
     * Assigns presenter directly to the factory field, replacing any earlier value, and stores
     * null as given.
     */
    public static void injectPresenter(ChangeEmailViewModelFactory instance, ChangeEmailRepository presenter) {
        instance.repository = presenter;
    }
}
