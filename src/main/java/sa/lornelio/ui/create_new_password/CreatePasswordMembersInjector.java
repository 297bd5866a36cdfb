package sa.lornelio.ui.create_new_password;

public final class CreatePasswordMembersInjector implements g.b<CreatePasswordViewModelFactory> {
    /**
     * Sets the factory's repository field; a later call replaces it.
     */
    public static void injectPasswordField(CreatePasswordViewModelFactory instance, CreateNewPasswordRepository passwordField) {
        instance.repository = passwordField;
    }
}
