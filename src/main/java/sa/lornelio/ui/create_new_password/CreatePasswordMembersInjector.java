/*
 * Sets a CreateNewPasswordViewModelFactory's mCreateNewPasswordRepository from the repository
 * passed to the static injectPasswordField. injectMembers always throws
 * UnsupportedOperationException, so the factory gets its repository only through that static call.
 */
package sa.lornelio.ui.create_new_password;

public final class CreatePasswordMembersInjector implements dagger.MembersInjector<CreateNewPasswordViewModelFactory> {
    @Override
    public void injectMembers(CreateNewPasswordViewModelFactory instance) {
        // Injection goes through the static injectPasswordField only.
        throw new UnsupportedOperationException();
    }

    public static void injectPasswordField(CreateNewPasswordViewModelFactory instance, CreateNewPasswordRepository passwordField) {
        instance.mCreateNewPasswordRepository = passwordField;
    }
}
