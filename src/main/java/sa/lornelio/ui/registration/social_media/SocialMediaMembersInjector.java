/*
 * Sets the repository field of a SocialMediaRegistrationViewModelFactory through a static method,
 * while injectMembers always throws.
 */
package sa.lornelio.ui.registration.social_media;

public final class SocialMediaMembersInjector implements dagger.MembersInjector<SocialMediaRegistrationViewModelFactory> {
    @Override
    public void injectMembers(SocialMediaRegistrationViewModelFactory instance) {
        // Injection goes through the static injectPresenter only.
        throw new UnsupportedOperationException();
    }

    /**
     * Assigns presenter directly, replacing any earlier value, and stores null as given.
     */
    public static void injectPresenter(SocialMediaRegistrationViewModelFactory instance, SocialMediaRegistrationUseCase presenter) {
        instance.repository = presenter;
    }
}
