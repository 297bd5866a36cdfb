/*
 * Sets the repository on a ForgetPasswordViewModelFactory through the static
 * injectForgetPasswordRepository, because injectMembers throws UnsupportedOperationException
 * instead of injecting.
 */
package sa.lornelio.ui.forget_password;

import dagger.MembersInjector;

public final class ForgetPasswordMembersInjector implements MembersInjector<ForgetPasswordViewModelFactory> {
  @Override
  public void injectMembers(ForgetPasswordViewModelFactory instance) {
    // Injection goes through the static injectForgetPasswordRepository only.
    throw new UnsupportedOperationException();
  }

  public static void injectForgetPasswordRepository(ForgetPasswordViewModelFactory instance,
      ForgetPasswordRepository forgetPasswordRepository) {
    // Writes the field directly, so the field must stay visible within this package; the argument
    // is stored with no null check.
    instance.forgetPasswordRepository = forgetPasswordRepository;
  }
}
