/*
 * Dagger subcomponent, built through its Factory, that injects the fields of
 * RemoveDeviceTokenService.
 */
package sa.lornelio.push_notifications.remove_token

import dagger.Subcomponent

@Subcomponent
interface RemoveDeviceTokenComponent {

    @Subcomponent.Factory
    interface Factory {
        fun create(): RemoveDeviceTokenComponent
    }

    fun inject(i: RemoveDeviceTokenService)
}
