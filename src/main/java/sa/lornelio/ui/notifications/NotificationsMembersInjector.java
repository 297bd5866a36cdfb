package sa.lornelio.ui.notifications;

import dagger.MembersInjector;

public final class NotificationsMembersInjector implements MembersInjector<NotificationsViewModelFactory> {
    /**
     * Sets the field directly, so repository must stay accessible; null is stored unchecked.
     */
    public static void injectRepository(NotificationsViewModelFactory notificationsViewModelFactory, NotificationsPagingRepository notificationsRepository) {
        notificationsViewModelFactory.repository = notificationsRepository;
    }
}
