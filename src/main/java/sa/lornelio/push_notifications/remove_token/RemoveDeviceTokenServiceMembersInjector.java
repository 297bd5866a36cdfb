/*
 * Wires two dependencies into a RemoveDeviceTokenService through separate static setters, one for
 * the RemoveDeviceTokenRepository and one for a UserPresenter. injectMembers always throws, so
 * each setter must be called for its field to be set.
 */
package sa.lornelio.push_notifications.remove_token;

import app.presenter.UserPresenter;

public final class RemoveDeviceTokenServiceMembersInjector implements dagger.MembersInjector<RemoveDeviceTokenService> {
    @Override
    public void injectMembers(RemoveDeviceTokenService instance) {
        // Injection goes through the static injectRepository and injectApiClient only.
        throw new UnsupportedOperationException();
    }

    public static void injectRepository(RemoveDeviceTokenService instance, RemoveDeviceTokenRepository validationField) {
        instance.removeDeviceTokenRepository = validationField;
    }
    /**
     * Stores the UserPresenter in fcmRepository. It is independent of injectRepository, so the two
     * calls can run in either order.
     */
    public static void injectApiClient(RemoveDeviceTokenService instance, UserPresenter service) {
        instance.fcmRepository = service;
    }
}
