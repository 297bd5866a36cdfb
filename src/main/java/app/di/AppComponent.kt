/*
 * Declares the app-wide Dagger graph: a singleton-scoped component built from AppModule and
 * ApiModule and created through its nested Factory, with an Android Context bound as an instance.
 * Once built, it injects BaseActivity's fields and hands out, through getters that take no
 * arguments, the factory, builder or provider objects that screens and services pull to set up
 * their own dependencies. Dagger resolves each getter only by its return type, so getter names
 * mean nothing to the graph. The Context passed to create is the one that every Context-taking
 * binding in AppModule receives.
 */
package app.di

import android.content.Context
import app.base.BaseActivity
import app.ui.favourites.FavouritesComponent
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import sa.lornelio.hms.MessagingServiceInjector
import sa.lornelio.push_notifications.remove_token.RemoveDeviceTokenComponent
import sa.lornelio.ui.city.selectCity.SelectCityComponent
import sa.lornelio.ui.countrycodespicker.CountryCodeNavigator
import sa.lornelio.ui.events.eventDetails.EventDetailsComponent
import sa.lornelio.ui.events.eventDetails.bookEvent.BookEventComponent
import sa.lornelio.ui.events.eventList.EventListCallback
import sa.lornelio.ui.explore.ExploreView
import sa.lornelio.ui.forceupdate.ForceUpdateListener
import sa.lornelio.ui.forget_password.ForgetPasswordNavigator
import sa.lornelio.ui.create_new_password.CreatePasswordNavigator
import sa.lornelio.ui.gender_selection.GenderSelectionComponent
import sa.lornelio.ui.interests.InterestsListener
import sa.lornelio.ui.language.LanguageListener
import sa.lornelio.ui.login.LoginCallback
import sa.lornelio.ui.map.MapComponent
import sa.lornelio.ui.mobile_verification.MobileVerificationCallback
import sa.lornelio.ui.mobile_verification.success_bottom_sheet.SuccessBottomSheetComponent
import sa.lornelio.ui.notifications.Callback
import sa.lornelio.ui.onBoard.OnBoardNavigator
import sa.lornelio.ui.organizer.OrganizerCallback
import sa.lornelio.ui.partners.PartnersComponent
import sa.lornelio.ui.partners.filter.PartnerFilterComponent
import sa.lornelio.ui.photo_viewer.PhotoNavigator
import sa.lornelio.ui.photo_viewer.PhotoViewerCallback
import sa.lornelio.ui.profile.ProfileComponent
import sa.lornelio.ui.profile.all_goingto.events.EventsComponent
import sa.lornelio.ui.profile.all_goingto.venues.VenuesComponent
import sa.lornelio.ui.profile.change_mobile_number.ChangeMobileNumberComponent
import sa.lornelio.ui.profile.change_password.ChangePasswordComponent
import sa.lornelio.ui.profile.edit_profile.EditProfileListener
import sa.lornelio.ui.profile.edit_profile.change_email.ChangeEmailListener
import sa.lornelio.ui.profile.view_profile.ViewProfileInjector
import sa.lornelio.ui.registration.register.RegisterCallback
import sa.lornelio.ui.registration.social_media.SocialMediaListener
import sa.lornelio.ui.search.SearchCallback
import sa.lornelio.ui.search.filter.FilterCallback
import sa.lornelio.ui.settings.SettingsHandler
import sa.lornelio.ui.settings.about.AboutContract
import sa.lornelio.ui.settings.language.LanguageNavigator
import sa.lornelio.ui.settings.update_user_notification.UpdateUserNotificationComponent
import sa.lornelio.ui.splash.SplashListener
import sa.lornelio.ui.venues.rate.RateComponent
import sa.lornelio.ui.venues.special_occasions_list.SpecialOccasionsComponent
import sa.lornelio.ui.venues.venue_details.VenueDetailsComponent
import sa.lornelio.ui.venues.venue_list.VenueListListener
import sa.lornelio.ui.venues.venues_filtration.FiltrationCallback

@Singleton
@Component(modules = [AppModule::class, ApiModule::class])
interface AppComponent {
    fun inject(activity: BaseActivity)

    /**
     * Each getter below is a provision method; if its return type has no binding in this graph and
     * Dagger cannot build it as a child-component creator, code generation fails, so adding a
     * getter needs the matching binding or component.
     */
    fun getVenuesFiltrationFactory(): FiltrationCallback.CallbackProvider
    fun getExploreFactory(): ExploreView.Factory
    fun getSelectCityFactory(): SelectCityComponent.Factory
    fun getPartnerFilterFactory(): PartnerFilterComponent.Factory

    fun getBookEventFactory(): BookEventComponent.ComponentHolder
    fun getRemoveTokenFactory(): RemoveDeviceTokenComponent.Factory
    fun getNotificationsFactory(): Callback.Provider

    fun getSplashFactory(): SplashListener.Factory

    fun getRegisterFactory(): RegisterCallback.CallbackProvider
    fun getChangeEmailFactory(): ChangeEmailListener.Factory
    fun getLanguageFactory(): LanguageListener.ListenerProvider
    fun getInterestsFactory(): InterestsListener.ListenerProvider
    fun getVerificationSuccessFactory(): SuccessBottomSheetComponent.Builder
    fun getLoginFactory(): LoginCallback.CallbackProvider


    fun getVenueListFactory(): VenueListListener.ListenerProvider
    fun getVenueDetailsFactory(): VenueDetailsComponent.ComponentBuilder
    fun getSpecialOccasionsFactory(): SpecialOccasionsComponent.ComponentProvider
    fun getUpdateUserNotificationFactory(): UpdateUserNotificationComponent.Builder
    fun getMobileVerificationFactory(): MobileVerificationCallback.CallbackProvider
    fun getCountryCodesPickerFactory(): CountryCodeNavigator.NavigatorProvider
    fun getChangeMobileNumberFactory(): ChangeMobileNumberComponent.ComponentBuilder
    fun getRateVenueFactory(): RateComponent.Builder

    fun getPartnersListFactory(): PartnersComponent.ComponentProvider
    fun getPhotoViewerFactory(): PhotoViewerCallback.CallbackProvider
    fun getPhotoGalleryFactory(): PhotoNavigator.NavigatorProvider

    fun getEventListFactory(): EventListCallback.Provider
    fun getEventDetailsFactory(): EventDetailsComponent.Builder
    fun getGoingToEventsFactory(): EventsComponent.Builder
    fun getViewProfileFactory(): ViewProfileInjector.Provider
    fun getSearchFactory(): SearchCallback.ListenerProvider
    fun getSearchFilterFactory(): FilterCallback.FilterCallbackProvider
    fun getEditProfileFactory(): EditProfileListener.ListenerProvider
    fun getAllGoingToVenuesFactory(): VenuesComponent.ComponentProvider
    fun getProfileFactory(): ProfileComponent.Builder
    fun getHmsFactory(): MessagingServiceInjector.InjectorProvider

    fun getForgetPasswordFactory(): ForgetPasswordNavigator.NavigatorProvider
    fun getCreateNewPasswordFactory(): CreatePasswordNavigator.NavigatorProvider
    fun getSettingsFactory(): SettingsHandler.Provider
    fun getLanguageSettingsFactory(): LanguageNavigator.Provider
    fun getOnBoardFactory(): OnBoardNavigator.NavigatorProvider
    fun getAboutFactory():AboutContract.Provider
    fun getSocialMediaFactory():SocialMediaListener.ListenerProvider
    fun getChangePasswordFactory(): ChangePasswordComponent.ComponentBuilder
    fun getForceUpdateFactory(): ForceUpdateListener.Provider
    /**
     * The return type, not the getter's name, decides what this gives: a
     * FavouritesComponent.Builder.
     */
    fun getCoreFactory(): FavouritesComponent.Builder
    fun getMapFactory(): MapComponent.ComponentProvider
    fun getGenderSelectionFactory():GenderSelectionComponent.Builder
    fun getOrganizerFactory():OrganizerCallback.Provider

    /**
     * Dagger generates this factory's implementation and exposes it through the generated
     * component's factory() method; each create call builds a separate graph with its own
     * singletons.
     */
    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): AppComponent
    }
}
