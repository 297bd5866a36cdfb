package sa.lornelio.ui.registration.register;

public final class RegisterMembersInjector implements g.b<RegisterViewModelFactory> {

    /**
     * Assigns registerRepository directly; whatever is passed, null included, is stored.
     */
    public static void injectPresenter(RegisterViewModelFactory instance, RegistrationRepository presenter) {
        instance.registerRepository = presenter;
    }
}
