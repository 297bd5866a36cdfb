package sa.lornelio.ui.profile.edit_profile.change_email;

public final class ChangeEmailMembersInjector implements g.b<ChangeEmailViewModelFactory> {

    /**
     * Assigns the repository field directly; whatever is passed, null included, is stored.
     */
    public static void injectPresenter(ChangeEmailViewModelFactory instance, ChangeEmailRepository presenter) {
        instance.repository = presenter;
    }
}
