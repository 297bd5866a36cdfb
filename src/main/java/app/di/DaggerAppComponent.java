/*
 * Assembles the application's dependency graph and hands out per-screen injectors built on top of
 * it. A Context passed to factory().create seeds initialize, which links cached providers from
 * Gson and preferences through a connectivity checker and an OkHttp, Retrofit and API-interface
 * stack, ending in a remote data source. Each public getter returns a new, stateless provider
 * object whose one method returns a new injector. Most injectors, when handed a view-model factory
 * or service, build a new repository from the shared connectivity, remote data source and
 * preferences instances and write it into that object. The inner classes are non-static, so they
 * read the outer provider fields on every call and rely on initialize having run in the
 * constructor.
 */
package app.di;

import android.content.Context;
import app.api.ApiInterface;
import app.api.NetworkModule;
import app.core.api.NetworkModule_ProvideApiInterfaceFactory;
import app.core.api.NetworkModule_ProvideLoggingInterceptorFactory;
import app.core.api.NetworkModule_ProvideOkHttpClientFactory;
import app.core.api.NetworkModule_ProvideRetrofitFactory;
import app.preferences.PreferencesDataSource;
import app.network.api.RemoteDataSource;
import app.presenter.UserPresenter;
import app.base.BaseActivity;
import app.base.TitleInjector;
import app.ui.favourites.AddOrRemoveFavouritesRepository;
import app.ui.favourites.FavouritesComponent;
import app.ui.favourites.ValidationFieldInjector;
import app.ui.favourites.FavouritesViewModelFactory;
import app.util.ConnectivityChecker;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import sa.lornelio.hms.EnjoyFirebaseMessagingService;
import sa.lornelio.hms.MessagingServiceInjector;
import sa.lornelio.push_notifications.remove_token.RemoveDeviceTokenComponent;
import sa.lornelio.push_notifications.remove_token.RemoveDeviceTokenRepository;
import sa.lornelio.push_notifications.remove_token.RemoveDeviceTokenService;
import sa.lornelio.push_notifications.remove_token.RemoveDeviceTokenServiceMembersInjector;
import sa.lornelio.ui.city.selectCity.SelectCityComponent;
import sa.lornelio.ui.city.selectCity.SelectCityMembersInjector;
import sa.lornelio.ui.city.selectCity.SelectCityRepository;
import sa.lornelio.ui.city.selectCity.SelectCityViewModelFactory;
import sa.lornelio.ui.countrycodespicker.CountryCodeNavigator;
import sa.lornelio.ui.countrycodespicker.CountryCodeRepository;
import sa.lornelio.ui.countrycodespicker.CountryCodesPickerMembersInjector;
import sa.lornelio.ui.countrycodespicker.CountryCodesViewModelFactory;
import sa.lornelio.ui.create_new_password.CreatePasswordMembersInjector;
import sa.lornelio.ui.create_new_password.CreateNewPasswordRepository;
import sa.lornelio.ui.create_new_password.CreateNewPasswordViewModelFactory;
import sa.lornelio.ui.create_new_password.CreatePasswordNavigator;
import sa.lornelio.ui.events.eventDetails.EventDetailsComponent;
import sa.lornelio.ui.events.eventDetails.EventDetailsMembersInjector;
import sa.lornelio.ui.events.eventDetails.EventDetailsRepository;
import sa.lornelio.ui.events.eventDetails.EventDetailsViewModelFactory;
import sa.lornelio.ui.events.eventDetails.bookEvent.BookEventComponent;
import sa.lornelio.ui.events.eventDetails.bookEvent.BookEventViewModelFactory;
import sa.lornelio.ui.events.eventList.EventListCallback;
import sa.lornelio.ui.events.eventList.EventListMembersInjector;
import sa.lornelio.ui.events.eventList.EventListPresenter;
import sa.lornelio.ui.events.eventList.EventListViewModelFactory;
import sa.lornelio.ui.explore.ExploreMembersInjector;
import sa.lornelio.ui.explore.ExploreView;
import sa.lornelio.ui.explore.ExploreRepository;
import sa.lornelio.ui.explore.ExploreViewModelFactory;
import sa.lornelio.ui.forceupdate.ForceUpdateListener;
import sa.lornelio.ui.forceupdate.ForceUpdateMembersInjector;
import sa.lornelio.ui.forceupdate.ForceUpdateRepository;
import sa.lornelio.ui.forceupdate.ForceUpdateViewModelFactory;
import sa.lornelio.ui.forget_password.ForgetPasswordMembersInjector;
import sa.lornelio.ui.forget_password.ForgetPasswordNavigator;
import sa.lornelio.ui.forget_password.ForgetPasswordRepository;
import sa.lornelio.ui.forget_password.ForgetPasswordViewModelFactory;
import sa.lornelio.ui.gender_selection.GenderSelectionComponent;
import sa.lornelio.ui.gender_selection.GenderSelectionMembersInjector;
import sa.lornelio.ui.gender_selection.GenderSelectionRepository;
import sa.lornelio.ui.gender_selection.GenderSelectionViewModelFactory;
import sa.lornelio.ui.interests.InterestsListener;
import sa.lornelio.ui.interests.InterestsMembersInjector;
import sa.lornelio.ui.interests.InterestsRepository;
import sa.lornelio.ui.interests.InterestsViewModelFactory;
import sa.lornelio.ui.language.LanguageListener;
import sa.lornelio.ui.language.LanguageMembersInjector;
import sa.lornelio.ui.language.LanguageRepository;
import sa.lornelio.ui.language.LanguageViewModelFactory;
import sa.lornelio.ui.login.LoginCallback;
import sa.lornelio.ui.login.LoginMembersInjector;
import sa.lornelio.ui.login.LoginRepository;
import sa.lornelio.ui.login.LoginViewModelFactory;
import sa.lornelio.ui.map.MapComponent;
import sa.lornelio.ui.map.MapMembersInjector;
import sa.lornelio.ui.map.MapRepository;
import sa.lornelio.ui.map.MapViewModelFactory;
import sa.lornelio.ui.mobile_verification.MobileVerificationCallback;
import sa.lornelio.ui.mobile_verification.MobileVerificationMembersInjector;
import sa.lornelio.ui.mobile_verification.MobileVerificationRepository;
import sa.lornelio.ui.mobile_verification.MobileVerificationViewModelFactory;
import sa.lornelio.ui.mobile_verification.success_bottom_sheet.SuccessBottomSheetComponent;
import sa.lornelio.ui.mobile_verification.success_bottom_sheet.SuccessBottomSheetRepository;
import sa.lornelio.ui.mobile_verification.success_bottom_sheet.SuccessBottomSheetViewModelFactory;
import sa.lornelio.ui.mobile_verification.success_bottom_sheet.SuccessSheetMembersInjector;
import sa.lornelio.ui.notifications.Callback;
import sa.lornelio.ui.notifications.NotificationsMembersInjector;
import sa.lornelio.ui.notifications.NotificationsPagingRepository;
import sa.lornelio.ui.notifications.NotificationsViewModelFactory;
import sa.lornelio.ui.onBoard.OnBoardMembersInjector;
import sa.lornelio.ui.onBoard.OnBoardNavigator;
import sa.lornelio.ui.onBoard.OnBoardRepository;
import sa.lornelio.ui.onBoard.OnBoardViewModelFactory;
import sa.lornelio.ui.organizer.OrganizerCallback;
import sa.lornelio.ui.organizer.OrganizerMembersInjector;
import sa.lornelio.ui.organizer.OrganizerRepository;
import sa.lornelio.ui.organizer.OrganizerViewModelFactory;
import sa.lornelio.ui.partners.PartnerRepository;
import sa.lornelio.ui.partners.PartnersComponent;
import sa.lornelio.ui.partners.PartnersMembersInjector;
import sa.lornelio.ui.partners.PartnersViewModelFactory;
import sa.lornelio.ui.partners.filter.FilterPartnerRepository;
import sa.lornelio.ui.partners.filter.FilterPartnersMembersInjector;
import sa.lornelio.ui.partners.filter.FilterPartnersViewModelFactory;
import sa.lornelio.ui.partners.filter.PartnerFilterComponent;
import sa.lornelio.ui.photo_viewer.PhotoNavigator;
import sa.lornelio.ui.photo_viewer.PhotoViewModelFactory;
import sa.lornelio.ui.photo_viewer.PhotoViewerCallback;
import sa.lornelio.ui.photo_viewer.PhotoViewerViewModelFactory;
import sa.lornelio.ui.profile.ProfileComponent;
import sa.lornelio.ui.profile.ProfileMembersInjector;
import sa.lornelio.ui.profile.ProfileRepository;
import sa.lornelio.ui.profile.ProfileViewModelFactory;
import sa.lornelio.ui.profile.all_goingto.events.EventsComponent;
import sa.lornelio.ui.profile.all_goingto.events.EventsMembersInjector;
import sa.lornelio.ui.profile.all_goingto.events.AllGoingToViewModelFactory;
import sa.lornelio.ui.profile.all_goingto.venues.GoingToVenuesViewModelFactory;
import sa.lornelio.ui.profile.all_goingto.venues.VenuesComponent;
import sa.lornelio.ui.profile.all_goingto.venues.VenuesMembersInjector;
import sa.lornelio.ui.profile.change_mobile_number.ChangeMobileNumberComponent;
import sa.lornelio.ui.profile.change_mobile_number.ChangeMobileNumberRepository;
import sa.lornelio.ui.profile.change_mobile_number.ChangeMobileNumberViewModelFactory;
import sa.lornelio.ui.profile.change_mobile_number.MobileNumberMembersInjector;
import sa.lornelio.ui.profile.change_password.ChangePasswordComponent;
import sa.lornelio.ui.profile.change_password.ChangePasswordMembersInjector;
import sa.lornelio.ui.profile.change_password.ChangePasswordRepository;
import sa.lornelio.ui.profile.change_password.ChangePasswordViewModelFactory;
import sa.lornelio.ui.profile.edit_profile.EditProfileListener;
import sa.lornelio.ui.profile.edit_profile.EditProfileMembersInjector;
import sa.lornelio.ui.profile.edit_profile.EditProfileRepository;
import sa.lornelio.ui.profile.edit_profile.EditProfileViewModelFactory;
import sa.lornelio.ui.profile.edit_profile.change_email.ChangeEmailListener;
import sa.lornelio.ui.profile.edit_profile.change_email.ChangeEmailMembersInjector;
import sa.lornelio.ui.profile.edit_profile.change_email.ChangeEmailRepository;
import sa.lornelio.ui.profile.edit_profile.change_email.ChangeEmailViewModelFactory;
import sa.lornelio.ui.profile.goingto.GoingToRepository;
import sa.lornelio.ui.profile.view_profile.ViewProfileInjector;
import sa.lornelio.ui.profile.view_profile.ViewProfileMembersInjector;
import sa.lornelio.ui.profile.view_profile.ViewProfileRepository;
import sa.lornelio.ui.profile.view_profile.ViewProfileViewModelFactory;
import sa.lornelio.ui.registration.register.RegisterCallback;
import sa.lornelio.ui.registration.register.RegisterMembersInjector;
import sa.lornelio.ui.registration.register.RegisterViewModelFactory;
import sa.lornelio.ui.registration.register.RegistrationRepository;
import sa.lornelio.ui.registration.social_media.SocialMediaListener;
import sa.lornelio.ui.registration.social_media.SocialMediaMembersInjector;
import sa.lornelio.ui.registration.social_media.SocialMediaRegistrationUseCase;
import sa.lornelio.ui.registration.social_media.SocialMediaRegistrationViewModelFactory;
import sa.lornelio.ui.search.SearchCallback;
import sa.lornelio.ui.search.SearchFragmentInjector;
import sa.lornelio.ui.search.SearchRepository;
import sa.lornelio.ui.search.SearchViewModelFactory;
import sa.lornelio.ui.search.filter.FilterCallback;
import sa.lornelio.ui.search.filter.FilterFragmentInjector;
import sa.lornelio.ui.search.filter.FilterRepository;
import sa.lornelio.ui.search.filter.FilterViewModelFactory;
import sa.lornelio.ui.settings.SettingsHandler;
import sa.lornelio.ui.settings.SettingsFragmentInjector;
import sa.lornelio.ui.settings.SettingsRepository;
import sa.lornelio.ui.settings.SettingsViewModelFactory;
import sa.lornelio.ui.settings.about.AboutContract;
import sa.lornelio.ui.settings.about.AboutMembersInjector;
import sa.lornelio.ui.settings.about.AboutModel;
import sa.lornelio.ui.settings.about.AboutViewModelFactory;
import sa.lornelio.ui.settings.language.LanguageNavigator;
import sa.lornelio.ui.settings.language.LanguageViewModel;
import sa.lornelio.ui.settings.language.SelectLanguageViewModelFactory;
import sa.lornelio.ui.settings.update_user_notification.UpdateUserNotificationComponent;
import sa.lornelio.ui.settings.update_user_notification.UpdateUserNotificationRepository;
import sa.lornelio.ui.settings.update_user_notification.UpdateUserNotificationService;
import sa.lornelio.ui.settings.update_user_notification.UpdateUserNotificationServiceMembersInjector;
import sa.lornelio.ui.splash.SplashListener;
import sa.lornelio.ui.splash.SplashMembersInjector;
import sa.lornelio.ui.splash.SplashRepository;
import sa.lornelio.ui.splash.SplashViewModelFactory;
import sa.lornelio.ui.venues.rate.RateComponent;
import sa.lornelio.ui.venues.rate.RateMembersInjector;
import sa.lornelio.ui.venues.rate.RateRepository;
import sa.lornelio.ui.venues.rate.RateViewModelFactory;
import sa.lornelio.ui.venues.special_occasions_list.SpecialOccasionsComponent;
import sa.lornelio.ui.venues.special_occasions_list.SpecialOccasionsViewModelFactory;
import sa.lornelio.ui.venues.venue_details.VenueDetailsComponent;
import sa.lornelio.ui.venues.venue_details.VenueDetailsMembersInjector;
import sa.lornelio.ui.venues.venue_details.VenueDetailsRepository;
import sa.lornelio.ui.venues.venue_details.VenueDetailsViewModelFactory;
import sa.lornelio.ui.venues.venue_list.VenueListListener;
import sa.lornelio.ui.venues.venue_list.VenueListMembersInjector;
import sa.lornelio.ui.venues.venue_list.VenueListRepository;
import sa.lornelio.ui.venues.venue_list.VenueListViewModelFactory;
import sa.lornelio.ui.venues.venues_filtration.FiltrationCallback;
import sa.lornelio.ui.venues.venues_filtration.FiltrationMembersInjector;
import sa.lornelio.ui.venues.venues_filtration.VenuesFiltrationRepository;
import sa.lornelio.ui.venues.venues_filtration.VenuesFiltrationViewModelFactory;

/**
 * One instance owns one set of cached bindings, and everything its getters hand out resolves
 * dependencies against that instance; objects injected through two separate components do not
 * share the cached instances held here.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept after construction because appLanguage passes it to the default-language provider method
   * on every BaseActivity injection; initialize gets the same object as a parameter instead.
   */
  private final AppModule module;

  /**
   * The raw Context given to create; of the inner injectors, only ProfileComponentImpl reads it,
   * and it passes it straight to ProfileRepository instead of going through appContext.
   */
  private final Context context;

  /**
   * Wraps the same Context so that module factories taking a Provider<Context> can use it;
   * InstanceFactory hands back that one object on every get, with no extra construction.
   */
  private Provider<Context> appContext;

  /**
   * Cached Gson whose only consumer in this class is the preferences factory, so it is first built
   * when preferences are first requested.
   */
  private Provider<com.google.gson.Gson> gsonProvider;

  /**
   * Cached preferences store, read by appLanguage and passed to every repository-like constructor
   * below; its first get also triggers the Gson build.
   */
  private Provider<PreferencesDataSource> preferencesProvider;

  /**
   * Cached connectivity checker built from appContext; it is the first constructor argument for
   * all but one of the repositories created below.
   */
  private Provider<ConnectivityChecker> connectivityProvider;

  /**
   * The one uncached link in the network chain, so each get would run the module method again; in
   * this class its only reader is the cached OkHttp provider, which asks for it while building the
   * client the first time.
   */
  private Provider<okhttp3.logging.HttpLoggingInterceptor> loggingInterceptorProvider;

  /**
   * Cached HTTP client built around one logging interceptor pulled at first use.
   */
  private Provider<okhttp3.OkHttpClient> okHttpClientProvider;

  /**
   * Cached Retrofit instance created on top of the cached client.
   */
  private Provider<retrofit2.Retrofit> retrofitProvider;

  /**
   * Cached API interface produced from the cached Retrofit instance.
   */
  private Provider<ApiInterface> apiInterfaceProvider;

  /**
   * End of the network chain. The first get anywhere in the component walks back through the API
   * interface, Retrofit, the client and the interceptor, so that one call carries the cost of the
   * whole network setup.
   */
  private Provider<RemoteDataSource> remoteDataSourceProvider;

  /**
   * Private so that construction happens only through AppComponentFactory, which rejects a null
   * Context before calling this.
   */
  private DaggerAppComponent(AppModule module, NetworkModule networkModule, Context context) {
    this.module = module;
    this.context = context;
    // Has to complete before the constructor returns, because getters and inner injectors call get
    // on these fields and would throw NullPointerException on any field still unset.
    initialize(module, networkModule, context);
  }

  /**
   * Entry point for building the component. Each call returns a new factory, and each create on it
   * yields an independent graph with its own caches, so keeping one component for the whole
   * process is what keeps the bindings single.
   */
  public static AppComponent.Factory factory() {
    return new AppComponentFactory();
  }

  // Every binding except the logging interceptor is cached after its first use.
  private void initialize(final AppModule module, final NetworkModule networkModule,
      final Context context) {
    // Order matters here: each factory is given the provider objects it depends on when it is
    // created, so a dependency must be assigned on an earlier line or the factory would capture a
    // null field.
    this.appContext = InstanceFactory.create(context);
    // DoubleCheck.provider lets the wrapped factory run at most once; later gets return the first
    // result, and its locking means two threads racing on the first get still end up with one
    // instance.
    this.gsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(module));
    // Takes both appContext and gsonProvider, which is why those two are assigned first.
    this.preferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvidePreferencesDataSourceFactory.create(
                module, appContext, gsonProvider));
    // Depends only on appContext, so its position after preferences is not forced by any
    // dependency.
    this.connectivityProvider =
        DoubleCheck.provider(AppModule_ProvideConnectionUtilsFactory.create(module, appContext));
    // Deliberately left without DoubleCheck; the client provider below is what limits how often
    // this runs.
    this.loggingInterceptorProvider = NetworkModule_ProvideLoggingInterceptorFactory.create(networkModule);
    // Captures loggingInterceptorProvider, so that field must already hold its value.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideOkHttpClientFactory.create(networkModule, loggingInterceptorProvider));
    // Retrofit captures the cached client provider and only asks it for a client on its own first
    // get.
    this.retrofitProvider =
        DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModule, okHttpClientProvider));
    // The API interface captures the Retrofit provider the same way.
    this.apiInterfaceProvider =
        DoubleCheck.provider(NetworkModule_ProvideApiInterfaceFactory.create(networkModule, retrofitProvider));
    // Nothing is built yet at this point: every binding stays lazy until something calls get,
    // typically a repository constructor inside one of the injectors below.
    this.remoteDataSourceProvider =
        DoubleCheck.provider(AppModule_ProvideRemoteDataSourceFactory.create(module, apiInterfaceProvider));
  }

  /**
   * Fills the title member of a BaseActivity with the string from appLanguage, which is computed
   * again for every activity rather than cached.
   */
  @Override
  public void inject(BaseActivity target) {
    injectInternal(target);
  }

  /**
   * The getters from here down share one shape: each call allocates a new wrapper that holds no
   * state of its own, and that wrapper's single method allocates a new injector, so nothing is
   * cached at either level and callers may keep or drop them freely.
   */
  @Override
  public SettingsHandler.Provider getSettingsFactory() {
    // Settings path: the handler it leads to fills a SettingsViewModelFactory with a
    // SettingsRepository.
    return new SettingsHandlerProviderImpl();
  }

  @Override
  public ProfileComponent.Builder getProfileFactory() {
    // Profile path, the one screen whose repository takes the raw Context instead of the
    // connectivity checker and remote data source.
    return new ProfileComponentBuilderImpl();
  }

  @Override
  public EditProfileListener.ListenerProvider getEditProfileFactory() {
    return new EditProfileListenerProviderImpl();
  }

  @Override
  public PartnerFilterComponent.Factory getPartnerFilterFactory() {
    return new PartnerFilterFactoryImpl();
  }

  @Override
  public Callback.Provider getNotificationsFactory() {
    return new NotificationsCallbackProviderImpl();
  }

  @Override
  public GenderSelectionComponent.Builder getGenderSelectionFactory() {
    return new GenderSelectionComponentBuilderImpl();
  }

  @Override
  public LoginCallback.CallbackProvider getLoginFactory() {
    return new LoginCallbackProviderImpl();
  }

  @Override
  public ViewProfileInjector.Provider getViewProfileFactory() {
    return new ViewProfileInjectorProviderImpl();
  }

  @Override
  public RegisterCallback.CallbackProvider getRegisterFactory() {
    return new RegisterCallbackProviderImpl();
  }

  @Override
  public CreatePasswordNavigator.NavigatorProvider getCreateNewPasswordFactory() {
    return new CreatePasswordNavigatorProviderImpl();
  }

  /**
   * Leads to the PhotoNavigator injector; the PhotoViewerCallback injector comes from
   * getPhotoViewerFactory further down, and the two take different view-model factory types.
   */
  @Override
  public PhotoNavigator.NavigatorProvider getPhotoGalleryFactory() {
    return new PhotoViewerFactoryImpl();
  }

  /**
   * Despite the getter name, this path ends in FavouritesComponentImpl, which fills a
   * FavouritesViewModelFactory with an AddOrRemoveFavouritesRepository.
   */
  @Override
  public FavouritesComponent.Builder getCoreFactory() {
    return new FavouritesComponentBuilderImpl();
  }

  @Override
  public RateComponent.Builder getRateVenueFactory() {
    return new RateComponentBuilderImpl();
  }

  @Override
  public SpecialOccasionsComponent.ComponentProvider getSpecialOccasionsFactory() {
    return new SpecialOccasionsComponentProviderImpl();
  }

  @Override
  public FiltrationCallback.CallbackProvider getVenuesFiltrationFactory() {
    return new FiltrationCallbackProviderImpl();
  }

  @Override
  public MobileVerificationCallback.CallbackProvider getMobileVerificationFactory() {
    return new MobileVerificationCallbackProviderImpl();
  }

  @Override
  public ChangeMobileNumberComponent.ComponentBuilder getChangeMobileNumberFactory() {
    return new ChangeMobileNumberComponentBuilderImpl();
  }

  @Override
  public SuccessBottomSheetComponent.Builder getVerificationSuccessFactory() {
    return new SuccessBottomSheetComponentBuilderImpl();
  }

  @Override
  public CountryCodeNavigator.NavigatorProvider getCountryCodesPickerFactory() {
    return new CountryCodeNavigatorProviderImpl();
  }

  /**
   * This getter and getAllGoingToVenuesFactory both end in a GoingToRepository, but every
   * injection builds its own instance, so the events and venues screens never hold the same
   * repository object.
   */
  @Override
  public EventsComponent.Builder getGoingToEventsFactory() {
    return new EventsComponentBuilderImpl();
  }

  @Override
  public VenuesComponent.ComponentProvider getAllGoingToVenuesFactory() {
    return new VenuesComponentProviderImpl();
  }

  @Override
  public InterestsListener.ListenerProvider getInterestsFactory() {
    return new InterestsListenerProviderImpl();
  }

  @Override
  public SocialMediaListener.ListenerProvider getSocialMediaFactory() {
    return new SocialMediaListenerProviderImpl();
  }

  @Override
  public EventDetailsComponent.Builder getEventDetailsFactory() {
    return new EventDetailsComponentBuilderImpl();
  }

  @Override
  public BookEventComponent.ComponentHolder getBookEventFactory() {
    return new BookEventComponentHolderImpl();
  }

  @Override
  public EventListCallback.Provider getEventListFactory() {
    return new EventListFactoryImpl();
  }

  @Override
  public SplashListener.Factory getSplashFactory() {
    return new SplashListenerFactoryImpl();
  }

  @Override
  public VenueListListener.ListenerProvider getVenueListFactory() {
    return new VenueListListenerProviderImpl();
  }

  @Override
  public VenueDetailsComponent.ComponentBuilder getVenueDetailsFactory() {
    return new VenueDetailsComponentBuilderImpl();
  }

  @Override
  public OrganizerCallback.Provider getOrganizerFactory() {
    return new OrganizerCallbackProviderImpl();
  }

  @Override
  public AboutContract.Provider getAboutFactory() {
    return new AboutFactoryImpl();
  }

  /**
   * Settings-screen language path served by LanguageNavigatorImpl with a LanguageViewModel;
   * getLanguageFactory below is a separate path that uses LanguageRepository.
   */
  @Override
  public LanguageNavigator.Provider getLanguageSettingsFactory() {
    return new LanguageNavigatorProviderImpl();
  }

  @Override
  public MapComponent.ComponentProvider getMapFactory() {
    return new MapComponentProviderImpl();
  }

  @Override
  public MessagingServiceInjector.InjectorProvider getHmsFactory() {
    return new MessagingFactoryImpl();
  }

  @Override
  public SearchCallback.ListenerProvider getSearchFactory() {
    return new SearchCallbackProviderImpl();
  }

  @Override
  public FilterCallback.FilterCallbackProvider getSearchFilterFactory() {
    return new FilterCallbackProviderImpl();
  }

  @Override
  public ChangePasswordComponent.ComponentBuilder getChangePasswordFactory() {
    return new ChangePasswordComponentBuilderImpl();
  }

  @Override
  public ForgetPasswordNavigator.NavigatorProvider getForgetPasswordFactory() {
    return new ForgetPasswordNavigatorProviderImpl();
  }

  /**
   * Path for RemoveDeviceTokenService, the only injector in this class that sets two members on
   * its target.
   */
  @Override
  public RemoveDeviceTokenComponent.Factory getRemoveTokenFactory() {
    return new RemoveTokenFactoryComponentImpl();
  }

  @Override
  public ChangeEmailListener.Factory getChangeEmailFactory() {
    return new ChangeEmailListenerFactoryImpl();
  }

  @Override
  public ForceUpdateListener.Provider getForceUpdateFactory() {
    return new ForceUpdateFactoryImpl();
  }

  /**
   * Second language path, ending in LanguageListenerImpl and the ui.language package's members
   * injector.
   */
  @Override
  public LanguageListener.ListenerProvider getLanguageFactory() {
    return new LanguageListenerProviderImpl();
  }

  @Override
  public ExploreView.Factory getExploreFactory() {
    return new ExploreViewFactoryImpl();
  }

  @Override
  public PhotoViewerCallback.CallbackProvider getPhotoViewerFactory() {
    return new PhotoFactoryImpl();
  }

  @Override
  public PartnersComponent.ComponentProvider getPartnersListFactory() {
    return new PartnersFactoryImpl();
  }

  @Override
  public SelectCityComponent.Factory getSelectCityFactory() {
    return new SelectCityFactoryImpl();
  }

  /**
   * Leads to an injector for UpdateUserNotificationService rather than for a view-model factory.
   */
  @Override
  public UpdateUserNotificationComponent.Builder getUpdateUserNotificationFactory() {
    return new UpdateNotificationFactoryImpl();
  }

  @Override
  public OnBoardNavigator.NavigatorProvider getOnBoardFactory() {
    return new OnBoardNavigatorProviderImpl();
  }

  /**
   * Returns its argument only to match the shape of the other injectInternal helpers; inject
   * ignores the result.
   */
  private BaseActivity injectInternal(BaseActivity instance) {
    TitleInjector.injectTitle(instance, appLanguage());
    return instance;
  }

  /**
   * Calls the module's provider method directly with the cached preferences, so the result passes
   * through no DoubleCheck and is produced again on each call.
   */
  private String appLanguage() {
    return AppModule_ProvideDefaultLanguageFactory.provideDefaultLanguage(module, preferencesProvider.get());
  }

  /**
   * Non-static, like all the wrapper classes below, so the injector it creates can reach the outer
   * component's provider fields through the enclosing instance.
   */
  private final class SettingsHandlerProviderImpl implements SettingsHandler.Provider {

    @Override
    public SettingsHandler get() {
      return new SettingsHandlerImpl();
    }
  }

  private final class ProfileComponentBuilderImpl implements ProfileComponent.Builder {

    @Override
    public ProfileComponent build() {
      return new ProfileComponentImpl();
    }
  }

  private final class EditProfileListenerProviderImpl implements EditProfileListener.ListenerProvider {

    @Override
    public EditProfileListener getListener() {
      return new EditProfileListenerImpl();
    }
  }

  private final class PartnerFilterFactoryImpl implements PartnerFilterComponent.Factory {

    @Override
    public PartnerFilterComponent create() {
      return new PartnerFilterComponentImpl();
    }
  }

  private final class NotificationsCallbackProviderImpl implements Callback.Provider {

    @Override
    public Callback getCallback() {
      return new NotificationsCallbackImpl();
    }
  }

  private final class GenderSelectionComponentBuilderImpl implements GenderSelectionComponent.Builder {

    @Override
    public GenderSelectionComponent build() {
      return new GenderSelectionComponentImpl();
    }
  }

  private final class LoginCallbackProviderImpl implements LoginCallback.CallbackProvider {

    @Override
    public LoginCallback getCallback() {
      return new LoginCallbackImpl();
    }
  }

  /**
   * The method is named getCallback but returns a ViewProfileInjector.
   */
  private final class ViewProfileInjectorProviderImpl implements ViewProfileInjector.Provider {

    @Override
    public ViewProfileInjector getCallback() {
      return new ViewProfileInjectorImpl();
    }
  }

  private final class RegisterCallbackProviderImpl implements RegisterCallback.CallbackProvider {

    @Override
    public RegisterCallback getCallback() {
      return new RegisterCallbackImpl();
    }
  }

  private final class CreatePasswordNavigatorProviderImpl implements CreatePasswordNavigator.NavigatorProvider {

    @Override
    public CreatePasswordNavigator getNavigator() {
      return new CreatePasswordNavigatorImpl();
    }
  }

  /**
   * Its provide method returns the PhotoNavigator injector.
   */
  private final class PhotoViewerFactoryImpl implements PhotoNavigator.NavigatorProvider {

    @Override
    public PhotoNavigator provide() {
      return new PhotoViewerComponentImpl();
    }
  }

  private final class FavouritesComponentBuilderImpl implements FavouritesComponent.Builder {

    @Override
    public FavouritesComponent build() {
      return new FavouritesComponentImpl();
    }
  }

  private final class RateComponentBuilderImpl implements RateComponent.Builder {

    @Override
    public RateComponent build() {
      return new RateComponentImpl();
    }
  }

  private final class SpecialOccasionsComponentProviderImpl implements SpecialOccasionsComponent.ComponentProvider {

    @Override
    public SpecialOccasionsComponent getComponent() {
      return new SpecialOccasionsComponentImpl();
    }
  }

  private final class FiltrationCallbackProviderImpl implements FiltrationCallback.CallbackProvider {

    @Override
    public FiltrationCallback getCallback() {
      return new FiltrationCallbackImpl();
    }
  }

  private final class MobileVerificationCallbackProviderImpl implements MobileVerificationCallback.CallbackProvider {

    @Override
    public MobileVerificationCallback getCallback() {
      return new MobileVerificationCallbackImpl();
    }
  }

  private final class ChangeMobileNumberComponentBuilderImpl implements ChangeMobileNumberComponent.ComponentBuilder {

    @Override
    public ChangeMobileNumberComponent build() {
      return new ChangeMobileNumberComponentImpl();
    }
  }

  private final class SuccessBottomSheetComponentBuilderImpl implements SuccessBottomSheetComponent.Builder {

    @Override
    public SuccessBottomSheetComponent build() {
      return new SuccessBottomSheetComponentImpl();
    }
  }

  private final class CountryCodeNavigatorProviderImpl implements CountryCodeNavigator.NavigatorProvider {

    @Override
    public CountryCodeNavigator getNavigator() {
      return new CountryCodeNavigatorImpl();
    }
  }

  private final class EventsComponentBuilderImpl implements EventsComponent.Builder {

    @Override
    public EventsComponent build() {
      return new EventsComponentImpl();
    }
  }

  /**
   * Hands out the going-to venues component through a method named get.
   */
  private final class VenuesComponentProviderImpl implements VenuesComponent.ComponentProvider {

    @Override
    public VenuesComponent get() {
      return new VenuesComponentImpl();
    }
  }

  private final class InterestsListenerProviderImpl implements InterestsListener.ListenerProvider {

    @Override
    public InterestsListener getListener() {
      return new InterestsListenerImpl();
    }
  }

  private final class SocialMediaListenerProviderImpl implements SocialMediaListener.ListenerProvider {

    @Override
    public SocialMediaListener getListener() {
      return new SocialMediaListenerImpl();
    }
  }

  private final class EventDetailsComponentBuilderImpl implements EventDetailsComponent.Builder {

    @Override
    public EventDetailsComponent build() {
      return new EventDetailsComponentImpl();
    }
  }

  private final class BookEventComponentHolderImpl implements BookEventComponent.ComponentHolder {

    @Override
    public BookEventComponent getComponent() {
      return new BookEventComponentImpl();
    }
  }

  /**
   * Produces EventListComponentImpl, which builds an EventListPresenter rather than a repository.
   */
  private final class EventListFactoryImpl implements EventListCallback.Provider {

    @Override
    public EventListCallback getCallback() {
      return new EventListComponentImpl();
    }
  }

  private final class SplashListenerFactoryImpl implements SplashListener.Factory {

    @Override
    public SplashListener create() {
      return new SplashListenerImpl();
    }
  }

  private final class VenueListListenerProviderImpl implements VenueListListener.ListenerProvider {

    @Override
    public VenueListListener getListener() {
      return new VenueListListenerImpl();
    }
  }

  private final class VenueDetailsComponentBuilderImpl implements VenueDetailsComponent.ComponentBuilder {

    @Override
    public VenueDetailsComponent build() {
      return new VenueDetailsComponentImpl();
    }
  }

  private final class OrganizerCallbackProviderImpl implements OrganizerCallback.Provider {

    @Override
    public OrganizerCallback get() {
      return new OrganizerCallbackImpl();
    }
  }

  private final class AboutFactoryImpl implements AboutContract.Provider {

    @Override
    public AboutContract getContract() {
      return new AboutComponentImpl();
    }
  }

  private final class LanguageNavigatorProviderImpl implements LanguageNavigator.Provider {

    @Override
    public LanguageNavigator getLanguageNavigator() {
      return new LanguageNavigatorImpl();
    }
  }

  private final class MapComponentProviderImpl implements MapComponent.ComponentProvider {

    @Override
    public MapComponent getComponent() {
      return new MapComponentImpl();
    }
  }

  private final class MessagingFactoryImpl implements MessagingServiceInjector.InjectorProvider {

    @Override
    public MessagingServiceInjector getInjector() {
      return new MessagingComponentImpl();
    }
  }

  private final class SearchCallbackProviderImpl implements SearchCallback.ListenerProvider {

    @Override
    public SearchCallback getCallback() {
      return new SearchCallbackImpl();
    }
  }

  private final class FilterCallbackProviderImpl implements FilterCallback.FilterCallbackProvider {

    @Override
    public FilterCallback getCallback() {
      return new FilterCallbackImpl();
    }
  }

  private final class ChangePasswordComponentBuilderImpl implements ChangePasswordComponent.ComponentBuilder {

    @Override
    public ChangePasswordComponent build() {
      return new ChangePasswordComponentImpl();
    }
  }

  private final class ForgetPasswordNavigatorProviderImpl implements ForgetPasswordNavigator.NavigatorProvider {

    @Override
    public ForgetPasswordNavigator get() {
      return new ForgetPasswordNavigatorImpl();
    }
  }

  private final class RemoveTokenFactoryComponentImpl implements RemoveDeviceTokenComponent.Factory {

    @Override
    public RemoveDeviceTokenComponent create() {
      return new RemoveTokenComponentImpl();
    }
  }

  private final class ChangeEmailListenerFactoryImpl implements ChangeEmailListener.Factory {

    @Override
    public ChangeEmailListener create() {
      return new ChangeEmailListenerImpl();
    }
  }

  private final class ForceUpdateFactoryImpl implements ForceUpdateListener.Provider {

    @Override
    public ForceUpdateListener getListener() {
      return new ForceUpdateComponentImpl();
    }
  }

  /**
   * The provider's method is named build and returns a LanguageListenerImpl.
   */
  private final class LanguageListenerProviderImpl implements LanguageListener.ListenerProvider {

    @Override
    public LanguageListener build() {
      return new LanguageListenerImpl();
    }
  }

  private final class ExploreViewFactoryImpl implements ExploreView.Factory {

    @Override
    public ExploreView create() {
      return new ExploreViewImpl();
    }
  }

  private final class PhotoFactoryImpl implements PhotoViewerCallback.CallbackProvider {

    @Override
    public PhotoViewerCallback provide() {
      return new PhotoComponentImpl();
    }
  }

  private final class PartnersFactoryImpl implements PartnersComponent.ComponentProvider {

    @Override
    public PartnersComponent provide() {
      return new PartnersComponentImpl();
    }
  }

  private final class SelectCityFactoryImpl implements SelectCityComponent.Factory {

    @Override
    public SelectCityComponent create() {
      return new SelectCityComponentImpl();
    }
  }

  /**
   * createBuilder returns the finished component directly; no further build step follows.
   */
  private final class UpdateNotificationFactoryImpl implements UpdateUserNotificationComponent.Builder {

    @Override
    public UpdateUserNotificationComponent createBuilder() {
      return new UpdateNotificationComponentImpl();
    }
  }

  /**
   * Last of the wrappers; its navigator fills OnBoardViewModelFactory with an OnBoardRepository.
   */
  private final class OnBoardNavigatorProviderImpl implements OnBoardNavigator.NavigatorProvider {

    @Override
    public OnBoardNavigator getNavigator() {
      return new OnBoardNavigatorImpl();
    }
  }

  /**
   * Injects a repository built directly. Every handle call builds a new
   * SettingsRepository around the shared connectivity, remote data source and preferences
   * instances.
   */
  private final class SettingsHandlerImpl implements SettingsHandler {
    private SettingsHandlerImpl() {
    }

    /**
     * Arguments are evaluated left to right; if this is the first repository built anywhere in the
     * component, the remoteDataSourceProvider call is where the network stack gets created.
     */
    private SettingsRepository createRepository() {
      return new SettingsRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    /**
     * A second handle call builds and injects a new SettingsRepository instead of reusing this
     * one.
     */
    private SettingsViewModelFactory injectInternal(SettingsViewModelFactory instance) {
      SettingsFragmentInjector.injectField(instance, createRepository());
      return instance;
    }

    @Override
    public void handle(SettingsViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Differs from its neighbours: ProfileRepository takes the component's raw context field and
   * preferences, with no connectivity checker or remote data source.
   */
  private final class ProfileComponentImpl implements ProfileComponent {
    private ProfileComponentImpl() {
    }

    /**
     * Reading only preferences means injecting the profile screen never starts the network chain.
     */
    private ProfileRepository createRepository() {
      return new ProfileRepository(context, preferencesProvider.get());
    }

    /**
     * ProfileMembersInjector.injectRepository receives the new repository; the instance is
     * returned only for the local call pattern.
     */
    private ProfileViewModelFactory injectInternal(ProfileViewModelFactory instance) {
      ProfileMembersInjector.injectRepository(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(ProfileViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Entered through onNavigate; the repository goes in through
   * EditProfileMembersInjector.injectPresenter.
   */
  private final class EditProfileListenerImpl implements EditProfileListener {
    private EditProfileListenerImpl() {
    }

    /**
     * Same three shared instances as the other repositories, in connectivity, remote data source,
     * preferences order to match the constructor.
     */
    private EditProfileRepository createRepository() {
      return new EditProfileRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private EditProfileViewModelFactory injectInternal(EditProfileViewModelFactory instance) {
      EditProfileMembersInjector.injectPresenter(instance, createRepository());
      return instance;
    }

    @Override
    public void onNavigate(EditProfileViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Injector for the partner filter screen, fed through the inject method of
   * PartnerFilterComponent.
   */
  private final class PartnerFilterComponentImpl implements PartnerFilterComponent {
    private PartnerFilterComponentImpl() {
    }

    private FilterPartnerRepository createRepository() {
      return new FilterPartnerRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private FilterPartnersViewModelFactory injectInternal(FilterPartnersViewModelFactory instance) {
      FilterPartnersMembersInjector.injectRepository(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(FilterPartnersViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Entered through attach rather than inject; otherwise it follows the same build-then-inject
   * steps as the filter component above.
   */
  private final class PartnersComponentImpl implements PartnersComponent {
    private PartnersComponentImpl() {
    }

    private PartnerRepository createRepository() {
      return new PartnerRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private PartnersViewModelFactory injectInternal(PartnersViewModelFactory instance) {
      PartnersMembersInjector.injectRepository(instance, createRepository());
      return instance;
    }

    @Override
    public void attach(PartnersViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Notifications arrive through onResult and receive a paging repository built from the shared
   * instances.
   */
  private final class NotificationsCallbackImpl implements Callback {
    private NotificationsCallbackImpl() {
    }

    private NotificationsPagingRepository createRepository() {
      return new NotificationsPagingRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private NotificationsViewModelFactory injectInternal(NotificationsViewModelFactory instance) {
      NotificationsMembersInjector.injectRepository(instance, createRepository());
      return instance;
    }

    @Override
    public void onResult(NotificationsViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Gender selection injector; every inject call creates a new GenderSelectionRepository.
   */
  private final class GenderSelectionComponentImpl implements GenderSelectionComponent {
    private GenderSelectionComponentImpl() {
    }

    private GenderSelectionRepository createRepository() {
      return new GenderSelectionRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private GenderSelectionViewModelFactory injectInternal(GenderSelectionViewModelFactory instance) {
      GenderSelectionMembersInjector.injectRepository(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(GenderSelectionViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Login injector entered through onResult; LoginMembersInjector.injectField receives the
   * repository.
   */
  private final class LoginCallbackImpl implements LoginCallback {
    private LoginCallbackImpl() {
    }

    private LoginRepository createRepository() {
      return new LoginRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    /**
     * Because a repository is built per call, two login screens injected one after the other get
     * separate LoginRepository objects over the same cached preferences and data source.
     */
    private LoginViewModelFactory injectInternal(LoginViewModelFactory instance) {
      LoginMembersInjector.injectField(instance, createRepository());
      return instance;
    }

    @Override
    public void onResult(LoginViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * View-profile injector; ViewProfileMembersInjector.injectPresenter receives a
   * ViewProfileRepository.
   */
  private final class ViewProfileInjectorImpl implements ViewProfileInjector {
    private ViewProfileInjectorImpl() {
    }

    private ViewProfileRepository createRepository() {
      return new ViewProfileRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private ViewProfileViewModelFactory injectInternal(ViewProfileViewModelFactory instance) {
      ViewProfileMembersInjector.injectPresenter(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(ViewProfileViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Registration injector entered through onResult; RegisterMembersInjector.injectPresenter
   * receives a RegistrationRepository.
   */
  private final class RegisterCallbackImpl implements RegisterCallback {
    private RegisterCallbackImpl() {
    }

    private RegistrationRepository createRepository() {
      return new RegistrationRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private RegisterViewModelFactory injectInternal(RegisterViewModelFactory instance) {
      RegisterMembersInjector.injectPresenter(instance, createRepository());
      return instance;
    }

    @Override
    public void onResult(RegisterViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Password creation injector entered through navigate; the repository goes in via
   * injectPasswordField.
   */
  private final class CreatePasswordNavigatorImpl implements CreatePasswordNavigator {
    private CreatePasswordNavigatorImpl() {
    }

    private CreateNewPasswordRepository createRepository() {
      return new CreateNewPasswordRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private CreateNewPasswordViewModelFactory injectInternal(CreateNewPasswordViewModelFactory instance) {
      CreatePasswordMembersInjector.injectPasswordField(instance, createRepository());
      return instance;
    }

    @Override
    public void navigate(CreateNewPasswordViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  private final class PhotoViewerComponentImpl implements PhotoNavigator {
    private PhotoViewerComponentImpl() {
    }

    @Override
    public void onNavigate(PhotoViewerViewModelFactory instance) {
    }
  }

  private final class PhotoComponentImpl implements PhotoViewerCallback {
    private PhotoComponentImpl() {
    }

    @Override
    public void onEvent(PhotoViewModelFactory instance) {
    }
  }

  /**
   * Favourites injector; ValidationFieldInjector.injectValidationField is the member injector that
   * receives the favourites repository.
   */
  private final class FavouritesComponentImpl implements FavouritesComponent {
    private FavouritesComponentImpl() {
    }

    private AddOrRemoveFavouritesRepository createRepository() {
      return new AddOrRemoveFavouritesRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private FavouritesViewModelFactory injectInternal(FavouritesViewModelFactory instance) {
      ValidationFieldInjector.injectValidationField(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(FavouritesViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Venue rating injector; RateMembersInjector.injectMembers receives a new RateRepository on each
   * inject.
   */
  private final class RateComponentImpl implements RateComponent {
    private RateComponentImpl() {
    }

    private RateRepository createRepository() {
      return new RateRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private RateViewModelFactory injectInternal(RateViewModelFactory instance) {
      RateMembersInjector.injectMembers(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(RateViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  private final class SpecialOccasionsComponentImpl implements SpecialOccasionsComponent {
    private SpecialOccasionsComponentImpl() {
    }

    @Override
    public void inject(SpecialOccasionsViewModelFactory instance) {
    }
  }

  /**
   * Venue filtration injector entered through onResult; FiltrationMembersInjector.injectFactory
   * receives the repository.
   */
  private final class FiltrationCallbackImpl implements FiltrationCallback {
    private FiltrationCallbackImpl() {
    }

    private VenuesFiltrationRepository createRepository() {
      return new VenuesFiltrationRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private VenuesFiltrationViewModelFactory injectInternal(VenuesFiltrationViewModelFactory instance) {
      FiltrationMembersInjector.injectFactory(instance, createRepository());
      return instance;
    }

    @Override
    public void onResult(VenuesFiltrationViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Mobile verification injector, entered through onVerificationResult.
   */
  private final class MobileVerificationCallbackImpl implements MobileVerificationCallback {
    private MobileVerificationCallbackImpl() {
    }

    private MobileVerificationRepository createRepository() {
      return new MobileVerificationRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private MobileVerificationViewModelFactory injectInternal(MobileVerificationViewModelFactory instance) {
      MobileVerificationMembersInjector.injectField(instance, createRepository());
      return instance;
    }

    @Override
    public void onVerificationResult(MobileVerificationViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Change-mobile-number injector; MobileNumberMembersInjector.injectPresenter receives the
   * repository.
   */
  private final class ChangeMobileNumberComponentImpl implements ChangeMobileNumberComponent {
    private ChangeMobileNumberComponentImpl() {
    }

    private ChangeMobileNumberRepository createRepository() {
      return new ChangeMobileNumberRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private ChangeMobileNumberViewModelFactory injectInternal(ChangeMobileNumberViewModelFactory instance) {
      MobileNumberMembersInjector.injectPresenter(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(ChangeMobileNumberViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Success bottom sheet injector; SuccessSheetMembersInjector.injectField receives a
   * SuccessBottomSheetRepository.
   */
  private final class SuccessBottomSheetComponentImpl implements SuccessBottomSheetComponent {
    private SuccessBottomSheetComponentImpl() {
    }

    private SuccessBottomSheetRepository createRepository() {
      return new SuccessBottomSheetRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private SuccessBottomSheetViewModelFactory injectInternal(SuccessBottomSheetViewModelFactory instance) {
      SuccessSheetMembersInjector.injectField(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(SuccessBottomSheetViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Country code picker injector entered through navigate; the repository goes in via
   * injectCodePickerField.
   */
  private final class CountryCodeNavigatorImpl implements CountryCodeNavigator {
    private CountryCodeNavigatorImpl() {
    }

    private CountryCodeRepository createRepository() {
      return new CountryCodeRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private CountryCodesViewModelFactory injectInternal(CountryCodesViewModelFactory instance) {
      CountryCodesPickerMembersInjector.injectCodePickerField(instance, createRepository());
      return instance;
    }

    @Override
    public void navigate(CountryCodesViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Forgot-password injector entered through navigate; the repository goes in via
   * injectForgetPasswordRepository.
   */
  private final class ForgetPasswordNavigatorImpl implements ForgetPasswordNavigator {
    private ForgetPasswordNavigatorImpl() {
    }

    private ForgetPasswordRepository createRepository() {
      return new ForgetPasswordRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private ForgetPasswordViewModelFactory injectInternal(ForgetPasswordViewModelFactory instance) {
      ForgetPasswordMembersInjector.injectForgetPasswordRepository(instance, createRepository());
      return instance;
    }

    @Override
    public void navigate(ForgetPasswordViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Explore screen injector, entered through onStateChanged, so each call to that method builds
   * and injects another ExploreRepository.
   */
  private final class ExploreViewImpl implements ExploreView {
    private ExploreViewImpl() {
    }

    private ExploreRepository createRepository() {
      return new ExploreRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private ExploreViewModelFactory injectInternal(ExploreViewModelFactory instance) {
      ExploreMembersInjector.injectExploreRepository(instance, createRepository());
      return instance;
    }

    @Override
    public void onStateChanged(ExploreViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Search injector entered through onResult; SearchFragmentInjector.injectField receives the
   * repository.
   */
  private final class SearchCallbackImpl implements SearchCallback {
    private SearchCallbackImpl() {
    }

    private SearchRepository createRepository() {
      return new SearchRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private SearchViewModelFactory injectInternal(SearchViewModelFactory instance) {
      SearchFragmentInjector.injectField(instance, createRepository());
      return instance;
    }

    @Override
    public void onResult(SearchViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Map injector entered through setViewModelFactory; MapMembersInjector.injectField receives a
   * MapRepository.
   */
  private final class MapComponentImpl implements MapComponent {
    private MapComponentImpl() {
    }

    private MapRepository createRepository() {
      return new MapRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private MapViewModelFactory injectInternal(MapViewModelFactory instance) {
      MapMembersInjector.injectField(instance, createRepository());
      return instance;
    }

    @Override
    public void setViewModelFactory(MapViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Search filter injector entered through onSelected; FilterFragmentInjector.injectField receives
   * a FilterRepository.
   */
  private final class FilterCallbackImpl implements FilterCallback {
    private FilterCallbackImpl() {
    }

    private FilterRepository createRepository() {
      return new FilterRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private FilterViewModelFactory injectInternal(FilterViewModelFactory instance) {
      FilterFragmentInjector.injectField(instance, createRepository());
      return instance;
    }

    @Override
    public void onSelected(FilterViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Going-to events injector; its repository type is shared with VenuesComponentImpl below, but
   * the instances are not.
   */
  private final class EventsComponentImpl implements EventsComponent {
    private EventsComponentImpl() {
    }

    private GoingToRepository createRepository() {
      return new GoingToRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private AllGoingToViewModelFactory injectInternal(AllGoingToViewModelFactory instance) {
      EventsMembersInjector.injectRepository(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(AllGoingToViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Going-to venues injector building its own GoingToRepository;
   * VenuesMembersInjector.injectPresenter receives it.
   */
  private final class VenuesComponentImpl implements VenuesComponent {
    private VenuesComponentImpl() {
    }

    private GoingToRepository createRepository() {
      return new GoingToRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private GoingToVenuesViewModelFactory injectInternal(GoingToVenuesViewModelFactory instance) {
      VenuesMembersInjector.injectPresenter(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(GoingToVenuesViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Interests injector entered through onResult; the repository goes in via
   * injectInterestsRepository.
   */
  private final class InterestsListenerImpl implements InterestsListener {
    private InterestsListenerImpl() {
    }

    private InterestsRepository createRepository() {
      return new InterestsRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private InterestsViewModelFactory injectInternal(InterestsViewModelFactory instance) {
      InterestsMembersInjector.injectInterestsRepository(instance, createRepository());
      return instance;
    }

    @Override
    public void onResult(InterestsViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Social media registration injector; it builds a SocialMediaRegistrationUseCase, which takes
   * the same three shared instances as the repositories.
   */
  private final class SocialMediaListenerImpl implements SocialMediaListener {
    private SocialMediaListenerImpl() {
    }

    private SocialMediaRegistrationUseCase createUseCase() {
      return new SocialMediaRegistrationUseCase(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private SocialMediaRegistrationViewModelFactory injectInternal(
        SocialMediaRegistrationViewModelFactory instance) {
      SocialMediaMembersInjector.injectPresenter(instance, createUseCase());
      return instance;
    }

    @Override
    public void onResult(SocialMediaRegistrationViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Change-password injector; ChangePasswordMembersInjector.injectPresenter receives the
   * repository.
   */
  private final class ChangePasswordComponentImpl implements ChangePasswordComponent {
    private ChangePasswordComponentImpl() {
    }

    private ChangePasswordRepository createRepository() {
      return new ChangePasswordRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private ChangePasswordViewModelFactory injectInternal(ChangePasswordViewModelFactory instance) {
      ChangePasswordMembersInjector.injectPresenter(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(ChangePasswordViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Event details injector; EventDetailsMembersInjector.injectViewModel receives an
   * EventDetailsRepository.
   */
  private final class EventDetailsComponentImpl implements EventDetailsComponent {
    private EventDetailsComponentImpl() {
    }

    private EventDetailsRepository createRepository() {
      return new EventDetailsRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private EventDetailsViewModelFactory injectInternal(EventDetailsViewModelFactory instance) {
      EventDetailsMembersInjector.injectViewModel(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(EventDetailsViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  private final class BookEventComponentImpl implements BookEventComponent {
    private BookEventComponentImpl() {
    }

    @Override
    public void inject(BookEventViewModelFactory instance) {
    }
  }

  /**
   * Event list injector entered through onEvent; the helper is named createRepository but
   * constructs an EventListPresenter.
   */
  private final class EventListComponentImpl implements EventListCallback {
    private EventListComponentImpl() {
    }

    private EventListPresenter createRepository() {
      return new EventListPresenter(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    /**
     * EventListMembersInjector.injectViewModel receives that presenter.
     */
    private EventListViewModelFactory injectInternal(EventListViewModelFactory instance) {
      EventListMembersInjector.injectViewModel(instance, createRepository());
      return instance;
    }

    @Override
    public void onEvent(EventListViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Splash injector entered through setFactory; SplashMembersInjector.injectMembers receives a
   * SplashRepository.
   */
  private final class SplashListenerImpl implements SplashListener {
    private SplashListenerImpl() {
    }

    private SplashRepository createRepository() {
      return new SplashRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private SplashViewModelFactory injectInternal(SplashViewModelFactory instance) {
      SplashMembersInjector.injectMembers(instance, createRepository());
      return instance;
    }

    @Override
    public void setFactory(SplashViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Language injector for the ui.language package, using the imported LanguageMembersInjector and
   * a LanguageRepository.
   */
  private final class LanguageListenerImpl implements LanguageListener {
    private LanguageListenerImpl() {
    }

    private LanguageRepository createRepository() {
      return new LanguageRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private LanguageViewModelFactory injectInternal(LanguageViewModelFactory instance) {
      LanguageMembersInjector.injectField(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(LanguageViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Venue list injector entered through onEvent; VenueListMembersInjector.injectFactory receives
   * the repository.
   */
  private final class VenueListListenerImpl implements VenueListListener {
    private VenueListListenerImpl() {
    }

    private VenueListRepository createRepository() {
      return new VenueListRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private VenueListViewModelFactory injectInternal(VenueListViewModelFactory instance) {
      VenueListMembersInjector.injectFactory(instance, createRepository());
      return instance;
    }

    @Override
    public void onEvent(VenueListViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Venue details injector; VenueDetailsMembersInjector.injectMembers receives a
   * VenueDetailsRepository.
   */
  private final class VenueDetailsComponentImpl implements VenueDetailsComponent {
    private VenueDetailsComponentImpl() {
    }

    private VenueDetailsRepository createRepository() {
      return new VenueDetailsRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private VenueDetailsViewModelFactory injectInternal(VenueDetailsViewModelFactory instance) {
      VenueDetailsMembersInjector.injectMembers(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(VenueDetailsViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Organizer injector entered through accept; the repository goes in via
   * OrganizerMembersInjector.injectRepository.
   */
  private final class OrganizerCallbackImpl implements OrganizerCallback {
    private OrganizerCallbackImpl() {
    }

    private OrganizerRepository createRepository() {
      return new OrganizerRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private OrganizerViewModelFactory injectInternal(OrganizerViewModelFactory instance) {
      OrganizerMembersInjector.injectRepository(instance, createRepository());
      return instance;
    }

    @Override
    public void accept(OrganizerViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * About screen injector; it builds an AboutModel from the same three shared instances instead of
   * a repository.
   */
  private final class AboutComponentImpl implements AboutContract {
    private AboutComponentImpl() {
    }

    private AboutModel createModel() {
      return new AboutModel(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private AboutViewModelFactory injectInternal(AboutViewModelFactory instance) {
      AboutMembersInjector.injectMembers(instance, createModel());
      return instance;
    }

    @Override
    public void setFactory(AboutViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Settings-language injector; it builds a LanguageViewModel directly from the shared instances
   * and hands it to the settings package's members injector.
   */
  private final class LanguageNavigatorImpl implements LanguageNavigator {
    private LanguageNavigatorImpl() {
    }

    private LanguageViewModel createViewModel() {
      return new LanguageViewModel(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private SelectLanguageViewModelFactory injectInternal(SelectLanguageViewModelFactory instance) {
      // Fully qualified because the simple name LanguageMembersInjector is already imported from
      // the ui.language package for LanguageListenerImpl.
      sa.lornelio.ui.settings.language.LanguageMembersInjector.injectMembers(instance, createViewModel());
      return instance;
    }

    @Override
    public void navigate(SelectLanguageViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  private final class MessagingComponentImpl implements MessagingServiceInjector {
    private MessagingComponentImpl() {
    }

    @Override
    public void inject(EnjoyFirebaseMessagingService instance) {
    }
  }

  /**
   * Injects a service rather than a view-model factory, but follows the same pattern of building a
   * new repository per inject call.
   */
  private final class UpdateNotificationComponentImpl implements UpdateUserNotificationComponent {
    private UpdateNotificationComponentImpl() {
    }

    private UpdateUserNotificationRepository createRepository() {
      return new UpdateUserNotificationRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private UpdateUserNotificationService injectInternal(UpdateUserNotificationService instance) {
      UpdateUserNotificationServiceMembersInjector.injectMembers(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(UpdateUserNotificationService instance) {
      injectInternal(instance);
    }
  }

  /**
   * The only injector that sets two members: a repository and a UserPresenter, each built
   * separately from the same three shared instances.
   */
  private final class RemoveTokenComponentImpl implements RemoveDeviceTokenComponent {
    private RemoveTokenComponentImpl() {
    }

    /**
     * A new UserPresenter per inject, independent of the repository created alongside it.
     */
    private UserPresenter createPresenter() {
      return new UserPresenter(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private RemoveDeviceTokenRepository createRepository() {
      return new RemoveDeviceTokenRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    /**
     * Both members are set before the instance is returned, repository first and then the
     * presenter through injectApiClient, so the service has both once inject returns.
     */
    private RemoveDeviceTokenService injectInternal(RemoveDeviceTokenService instance) {
      RemoveDeviceTokenServiceMembersInjector.injectRepository(instance, createRepository());
      RemoveDeviceTokenServiceMembersInjector.injectApiClient(instance, createPresenter());
      return instance;
    }

    @Override
    public void inject(RemoveDeviceTokenService instance) {
      injectInternal(instance);
    }
  }

  /**
   * Force update injector entered through setFactory; the repository goes in via
   * injectForceUpdateRepository.
   */
  private final class ForceUpdateComponentImpl implements ForceUpdateListener {
    private ForceUpdateComponentImpl() {
    }

    private ForceUpdateRepository createRepository() {
      return new ForceUpdateRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private ForceUpdateViewModelFactory injectInternal(ForceUpdateViewModelFactory instance) {
      ForceUpdateMembersInjector.injectForceUpdateRepository(instance, createRepository());
      return instance;
    }

    @Override
    public void setFactory(ForceUpdateViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Change-email injector entered through onEmailChanged;
   * ChangeEmailMembersInjector.injectPresenter receives the repository.
   */
  private final class ChangeEmailListenerImpl implements ChangeEmailListener {
    private ChangeEmailListenerImpl() {
    }

    private ChangeEmailRepository createRepository() {
      return new ChangeEmailRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private ChangeEmailViewModelFactory injectInternal(ChangeEmailViewModelFactory instance) {
      ChangeEmailMembersInjector.injectPresenter(instance, createRepository());
      return instance;
    }

    @Override
    public void onEmailChanged(ChangeEmailViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * City selection injector; SelectCityMembersInjector.injectCityField receives a
   * SelectCityRepository.
   */
  private final class SelectCityComponentImpl implements SelectCityComponent {
    private SelectCityComponentImpl() {
    }

    private SelectCityRepository createRepository() {
      return new SelectCityRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private SelectCityViewModelFactory injectInternal(SelectCityViewModelFactory instance) {
      SelectCityMembersInjector.injectCityField(instance, createRepository());
      return instance;
    }

    @Override
    public void inject(SelectCityViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Onboarding injector entered through onFinished; OnBoardMembersInjector.injectRepository
   * receives the repository.
   */
  private final class OnBoardNavigatorImpl implements OnBoardNavigator {
    private OnBoardNavigatorImpl() {
    }

    private OnBoardRepository createRepository() {
      return new OnBoardRepository(connectivityProvider.get(), remoteDataSourceProvider.get(), preferencesProvider.get());
    }

    private OnBoardViewModelFactory injectInternal(OnBoardViewModelFactory instance) {
      OnBoardMembersInjector.injectRepository(instance, createRepository());
      return instance;
    }

    @Override
    public void onFinished(OnBoardViewModelFactory instance) {
      injectInternal(instance);
    }
  }

  /**
   * Static, unlike the other nested classes, because it runs before any component instance exists.
   */
  private static final class AppComponentFactory implements AppComponent.Factory {
    @Override
    public AppComponent create(Context context) {
      // Rejects a null Context here, before any module or provider is created, since appContext
      // and ProfileRepository would otherwise receive null later.
      Preconditions.checkNotNull(context);
      // New AppModule and NetworkModule objects on every create, so two components built from this
      // factory share neither modules nor cached bindings.
      return new DaggerAppComponent(new AppModule(), new NetworkModule(), context);
    }
  }
}
