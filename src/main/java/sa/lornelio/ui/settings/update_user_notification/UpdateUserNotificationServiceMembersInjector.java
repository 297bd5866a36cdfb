package sa.lornelio.ui.settings.update_user_notification;

public final class UpdateUserNotificationServiceMembersInjector implements g.b<UpdateUserNotificationService> {
  /**
   * Static and stateless; the target field must stay visible to this package.
   */
  public static void injectMembers(UpdateUserNotificationService instance, UpdateUserNotificationRepository repository) {
    instance.repository = repository;
  }
}
