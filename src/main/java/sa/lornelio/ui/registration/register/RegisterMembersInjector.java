/*
 * Sets the mRegisterRepository field of a RegisterViewModelFactory through a static method, while
 * injectMembers always throws.
 */
package sa.lornelio.ui.registration.register;

public final class RegisterMembersInjector implements dagger.MembersInjector<RegisterViewModelFactory> {
    @Override
    public void injectMembers(RegisterViewModelFactory instance) {
        // Injection goes through the static injectPresenter only.
        throw new UnsupportedOperationException();
    }

    /**
     * Assigns presenter directly, replacing any earlier value, and stores null as given.
     */
    public static void injectPresenter(RegisterViewModelFactory instance, RegistrationRepository presenter) {
        instance.mRegisterRepository = presenter;
    }
}
