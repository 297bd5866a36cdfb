package sa.lornelio.ui.registration.social_media;

public final class SocialMediaMembersInjector implements g.b<SocialMediaRegistrationViewModelFactory> {

    /**
     * Stores the use case in the repository field directly, with no null check.
     */
    public static void injectPresenter(SocialMediaRegistrationViewModelFactory instance, SocialMediaRegistrationUseCase presenter) {
        instance.repository = presenter;
    }
}
