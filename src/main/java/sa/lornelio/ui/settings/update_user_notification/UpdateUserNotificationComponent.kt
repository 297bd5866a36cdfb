/*
 * Contract for injecting UpdateUserNotificationService, which gets it through createBuilder() and
 * calls inject in onCreate.
 */
package sa.lornelio.ui.settings.update_user_notification

interface UpdateUserNotificationComponent {
    fun inject(updateUserNotificationService: UpdateUserNotificationService)

    interface Builder {
        fun createBuilder(): UpdateUserNotificationComponent
    }
}
