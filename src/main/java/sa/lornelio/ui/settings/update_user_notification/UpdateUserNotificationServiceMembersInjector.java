/*
 * Fills the service's repository field through the static method, which takes the repository as an
 * argument. The interface method cannot do this, because the class keeps no provider to fetch one.
 */
package sa.lornelio.ui.settings.update_user_notification;

public final class UpdateUserNotificationServiceMembersInjector implements dagger.MembersInjector<UpdateUserNotificationService> {
  @Override
  public void injectMembers(UpdateUserNotificationService instance) {
    // Injection goes through the static injectMembers only.
    throw new UnsupportedOperationException();
  }

  public static void injectMembers(UpdateUserNotificationService instance, UpdateUserNotificationRepository repository) {
    instance.updateUserNotificationRepository = repository;
  }
}
