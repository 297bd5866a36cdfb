/*
 * Defines the injector contract for the messaging service and a provider for it.
 */
package sa.lornelio.hms

interface MessagingServiceInjector {

    fun inject(service: EnjoyFirebaseMessagingService)

    interface InjectorProvider {

        fun getInjector(): MessagingServiceInjector
    }
}
