/*
 * Fills the repository of a NotificationsViewModelFactory after it is built: injectMembers takes a
 * NotificationsPagingRepository from the held Provider and passes it to the static
 * injectRepository, which writes it into the mExploreRepository field.
 */
package sa.lornelio.ui.notifications;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NotificationsMembersInjector implements MembersInjector<NotificationsViewModelFactory> {
    private final Provider<NotificationsPagingRepository> provider;

    public NotificationsMembersInjector(Provider<NotificationsPagingRepository> provider) {
        this.provider = provider;
    }

    @Override
    public void injectMembers(NotificationsViewModelFactory instance) {
        // Provider.get runs again on every injectMembers call.
        injectRepository(instance, provider.get());
    }

    public static void injectRepository(NotificationsViewModelFactory notificationsViewModelFactory, NotificationsPagingRepository notificationsRepository) {
        notificationsViewModelFactory.mExploreRepository = notificationsRepository;
    }
}
