/*
 * Assembles the app's dependency graph with Dagger and hands it out by member injection.
 * Builder.build supplies default modules and the required Application, and the constructor's
 * initialize links providers from the Application and Preferences through HTTP clients, API
 * services and one repository, up to per-screen processor holders and view models. Those view
 * model providers are gathered into a class-keyed map behind one ViewModelFactory. inject(App)
 * gives the App a dispatching injector that resolves MainActivity to a subcomponent, which in turn
 * gives the activity a fragment injector covering sixteen fragment classes that all share the
 * outer component's cached ViewModelFactory and Preferences.
 */
package cu.uci.android.apklis.di.component;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import cu.uci.android.apklis.App;
import cu.uci.android.apklis.App_MembersInjector;
import cu.uci.android.apklis.di.module.AppModule;
import cu.uci.android.apklis.di.module.AppModule_ProviderRxDownloadFactory;
import cu.uci.android.apklis.di.module.AppModule_ProvidersApplicationFactory;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeApAboutFragment;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeApAccountFragment;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeApProfileFragment;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeApSettingsFragment;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeApSignInFragment;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeApSignUpFragment;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeApklisFragment;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeAppDetailFragment;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeAppGenertalDetailFragment;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeAppReviewFragment;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeAptermsFragment;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeCategoryFragment;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeHomeFragment;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeListAppsFragment;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeMainContainerFragment;
import cu.uci.android.apklis.di.module.FragmentBuildersModule_ContributeUpdateFragment;
import cu.uci.android.apklis.di.module.MainActivityModule_ContributeMainActivity$app_productionRelease;
import cu.uci.android.apklis.di.module.RepositoryModule;
import cu.uci.android.apklis.di.module.RepositoryModule_ProviderApklisRepositoryFactory;
import cu.uci.android.apklis.di.module.RestModule;
import cu.uci.android.apklis.di.module.RestModule_ProviderAuthRetrofitFactory;
import cu.uci.android.apklis.di.module.RestModule_ProviderAuthServicesFactory;
import cu.uci.android.apklis.di.module.RestModule_ProviderBaseRetrofitFactory;
import cu.uci.android.apklis.di.module.RestModule_ProviderOkHttpBuilderFactory;
import cu.uci.android.apklis.di.module.RestModule_ProviderRetrofitBuilderFactory;
import cu.uci.android.apklis.di.module.RestModule_ProviderServicesFactory;
import cu.uci.android.apklis.mvi.action_processor.AccountActionProcessorHolder;
import cu.uci.android.apklis.mvi.action_processor.AccountActionProcessorHolder_Factory;
import cu.uci.android.apklis.mvi.action_processor.ApklisActionProcessorHolder;
import cu.uci.android.apklis.mvi.action_processor.ApklisActionProcessorHolder_Factory;
import cu.uci.android.apklis.mvi.action_processor.AppDetailActionProcessorHolder;
import cu.uci.android.apklis.mvi.action_processor.AppDetailActionProcessorHolder_Factory;
import cu.uci.android.apklis.mvi.action_processor.CategoryAppActionProcessorHolder;
import cu.uci.android.apklis.mvi.action_processor.CategoryAppActionProcessorHolder_Factory;
import cu.uci.android.apklis.mvi.action_processor.ListAppActionProcessorHolder;
import cu.uci.android.apklis.mvi.action_processor.ListAppActionProcessorHolder_Factory;
import cu.uci.android.apklis.mvi.action_processor.MainContainerActionProcessorHolder;
import cu.uci.android.apklis.mvi.action_processor.MainContainerActionProcessorHolder_Factory;
import cu.uci.android.apklis.mvi.action_processor.ProfileActionProcessorHolder;
import cu.uci.android.apklis.mvi.action_processor.ProfileActionProcessorHolder_Factory;
import cu.uci.android.apklis.mvi.action_processor.SettingsActionProcessorHolder;
import cu.uci.android.apklis.mvi.action_processor.SettingsActionProcessorHolder_Factory;
import cu.uci.android.apklis.mvi.action_processor.SignInActionProcessorHolder;
import cu.uci.android.apklis.mvi.action_processor.SignInActionProcessorHolder_Factory;
import cu.uci.android.apklis.mvi.action_processor.SignUpActionProcessorHolder;
import cu.uci.android.apklis.mvi.action_processor.SignUpActionProcessorHolder_Factory;
import cu.uci.android.apklis.mvi.action_processor.SnapAppActionProcessorHolder;
import cu.uci.android.apklis.mvi.action_processor.SnapAppActionProcessorHolder_Factory;
import cu.uci.android.apklis.mvi.action_processor.UpdateAppActionProcessorHolder;
import cu.uci.android.apklis.mvi.action_processor.UpdateAppActionProcessorHolder_Factory;
import cu.uci.android.apklis.preferences.Preferences;
import cu.uci.android.apklis.preferences.Preferences_Factory;
import cu.uci.android.apklis.rest.api.ApklisApi;
import cu.uci.android.apklis.rest.api.AuthApi;
import cu.uci.android.apklis.rest.repository.ApklisRepository;
import cu.uci.android.apklis.rxdownload.RxDownloader;
import cu.uci.android.apklis.ui.MainActivity;
import cu.uci.android.apklis.ui.MainActivity_MembersInjector;
import cu.uci.android.apklis.ui.base.AbstractActivity_MembersInjector;
import cu.uci.android.apklis.ui.fragment.about.AboutFragment;
import cu.uci.android.apklis.ui.fragment.about.AboutFragment_MembersInjector;
import cu.uci.android.apklis.ui.fragment.account.account.AccountFragment;
import cu.uci.android.apklis.ui.fragment.account.account.AccountFragment_MembersInjector;
import cu.uci.android.apklis.ui.fragment.account.account.AccountViewModel;
import cu.uci.android.apklis.ui.fragment.account.account.AccountViewModel_Factory;
import cu.uci.android.apklis.ui.fragment.account.login.signIn.SignInFragment;
import cu.uci.android.apklis.ui.fragment.account.login.signIn.SignInFragment_MembersInjector;
import cu.uci.android.apklis.ui.fragment.account.login.signIn.SignInViewModel;
import cu.uci.android.apklis.ui.fragment.account.login.signIn.SignInViewModel_Factory;
import cu.uci.android.apklis.ui.fragment.account.login.signup.SignUpFragment;
import cu.uci.android.apklis.ui.fragment.account.login.signup.SignUpFragment_MembersInjector;
import cu.uci.android.apklis.ui.fragment.account.login.signup.SignUpViewModel;
import cu.uci.android.apklis.ui.fragment.account.login.signup.SignUpViewModel_Factory;
import cu.uci.android.apklis.ui.fragment.account.profile.ProfileFragment;
import cu.uci.android.apklis.ui.fragment.account.profile.ProfileFragment_MembersInjector;
import cu.uci.android.apklis.ui.fragment.account.profile.ProfileViewModel;
import cu.uci.android.apklis.ui.fragment.account.profile.ProfileViewModel_Factory;
import cu.uci.android.apklis.ui.fragment.apklis.ApklisFragment;
import cu.uci.android.apklis.ui.fragment.apklis.ApklisFragment_MembersInjector;
import cu.uci.android.apklis.ui.fragment.apklis.ApklisViewModel;
import cu.uci.android.apklis.ui.fragment.apklis.ApklisViewModel_Factory;
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailFragment;
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailFragment_MembersInjector;
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailViewModel;
import cu.uci.android.apklis.ui.fragment.app.detail.AppDetailViewModel_Factory;
import cu.uci.android.apklis.ui.fragment.app.detail.AppGenaralDetailFragment;
import cu.uci.android.apklis.ui.fragment.app.detail.AppGenaralDetailFragment_MembersInjector;
import cu.uci.android.apklis.ui.fragment.app.detail.AppReviewFragment;
import cu.uci.android.apklis.ui.fragment.app.detail.AppReviewFragment_MembersInjector;
import cu.uci.android.apklis.ui.fragment.app.list.ListAppsFragment;
import cu.uci.android.apklis.ui.fragment.app.list.ListAppsFragment_MembersInjector;
import cu.uci.android.apklis.ui.fragment.app.list.ListAppsViewModel;
import cu.uci.android.apklis.ui.fragment.app.list.ListAppsViewModel_Factory;
import cu.uci.android.apklis.ui.fragment.category.CategoryFragment;
import cu.uci.android.apklis.ui.fragment.category.CategoryFragment_MembersInjector;
import cu.uci.android.apklis.ui.fragment.category.CategoryViewModel;
import cu.uci.android.apklis.ui.fragment.category.CategoryViewModel_Factory;
import cu.uci.android.apklis.ui.fragment.home.HomeFragment;
import cu.uci.android.apklis.ui.fragment.home.HomeFragment_MembersInjector;
import cu.uci.android.apklis.ui.fragment.home.HomeViewModel;
import cu.uci.android.apklis.ui.fragment.home.HomeViewModel_Factory;
import cu.uci.android.apklis.ui.fragment.main.MainContainerFragment;
import cu.uci.android.apklis.ui.fragment.main.MainContainerFragment_MembersInjector;
import cu.uci.android.apklis.ui.fragment.main.MainContainerViewModel;
import cu.uci.android.apklis.ui.fragment.main.MainContainerViewModel_Factory;
import cu.uci.android.apklis.ui.fragment.settings.SettingsFragment;
import cu.uci.android.apklis.ui.fragment.settings.SettingsFragment_MembersInjector;
import cu.uci.android.apklis.ui.fragment.settings.SettingsViewModel;
import cu.uci.android.apklis.ui.fragment.settings.SettingsViewModel_Factory;
import cu.uci.android.apklis.ui.fragment.terms.TermsFragment;
import cu.uci.android.apklis.ui.fragment.update.UpdateFragment;
import cu.uci.android.apklis.ui.fragment.update.UpdateFragment_MembersInjector;
import cu.uci.android.apklis.ui.fragment.update.UpdateViewModel;
import cu.uci.android.apklis.ui.fragment.update.UpdateViewModel_Factory;
import cu.uci.android.apklis.utils.ViewModelFactory;
import cu.uci.android.apklis.utils.ViewModelFactory_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Root component. Every field is a provider assigned once by initialize and only read afterwards.
 * Fields wrapped by DoubleCheck create their object lazily on the first get and return that same
 * object for the life of this component. The others build a new object on each get, so a processor
 * holder or view model is never shared between two requests.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Yields a fresh MainActivity subcomponent builder per call. It is the only entry in the
   * activity-level injector map, so it is the single route by which MainActivity receives its
   * dependencies.
   */
  private Provider<MainActivityModule_ContributeMainActivity$app_productionRelease.MainActivitySubcomponent.Builder>
      mainActivitySubcomponentBuilderProvider;

  /**
   * Wraps the Application handed to the Builder and returns that same object on every get.
   */
  private Provider<Application> applicationProvider;

  /**
   * Context obtained from AppModule out of the Application. It is not cached, so the module method
   * runs on each get. It feeds Preferences, the downloader, several processor holders and two view
   * models.
   */
  private Provider<Context> providersApplicationProvider;

  /**
   * Single cached Preferences, read by App, MainActivity, several fragments, the repository, the
   * auth Retrofit, the downloader and several holders and view models.
   */
  private Provider<Preferences> preferencesProvider;

  /**
   * Cached Retrofit.Builder. Both the base and the auth Retrofit providers receive this same
   * builder object.
   */
  private Provider<Retrofit.Builder> providerRetrofitBuilderProvider;

  /**
   * Cached OkHttpClient.Builder, likewise passed to both Retrofit providers, so the two clients
   * start from one shared builder instance.
   */
  private Provider<OkHttpClient.Builder> providerOkHttpBuilderProvider;

  /**
   * Cached Retrofit built by RestModule from the two shared builders. It is the source of
   * ApklisApi.
   */
  private Provider<Retrofit> providerBaseRetrofitProvider;

  /**
   * Cached ApklisApi created from the base Retrofit. It is consumed both when building the auth
   * Retrofit and when building the repository.
   */
  private Provider<ApklisApi> providerServicesProvider;

  /**
   * Second cached Retrofit, built from the shared builders plus Preferences and ApklisApi.
   * Resolving it therefore resolves the whole base client chain first.
   */
  private Provider<Retrofit> providerAuthRetrofitProvider;

  /**
   * Cached AuthApi created from the auth Retrofit and passed only to the repository.
   */
  private Provider<AuthApi> providerAuthServicesProvider;

  /**
   * The one ApklisRepository, combining Preferences, ApklisApi and AuthApi. Every action processor
   * holder below takes this provider, so all screens talk to the same repository object.
   */
  private Provider<ApklisRepository> providerApklisRepositoryProvider;

  /**
   * Uncached holder for the home screen. Each get builds a new holder bound to the shared
   * repository, with no other input.
   */
  private Provider<SnapAppActionProcessorHolder> snapAppActionProcessorHolderProvider;

  /**
   * Builds a new HomeViewModel around a new SnapAppActionProcessorHolder on each get. It is
   * reached only through the view model map.
   */
  private Provider<HomeViewModel> homeViewModelProvider;

  /**
   * Settings holder built from the repository and the Context.
   */
  private Provider<SettingsActionProcessorHolder> settingsActionProcessorHolderProvider;

  /**
   * SettingsViewModel wraps only its holder.
   */
  private Provider<SettingsViewModel> settingsViewModelProvider;

  /**
   * Cached download helper built from Context and Preferences. The update and detail holders both
   * receive this instance, so they drive the same downloader.
   */
  private Provider<RxDownloader> providerRxDownloadProvider;

  /**
   * Update holder built from the repository, the Context and the shared downloader.
   */
  private Provider<UpdateAppActionProcessorHolder> updateAppActionProcessorHolderProvider;

  /**
   * Unlike most view models, UpdateViewModel also takes Context and Preferences besides its
   * holder.
   */
  private Provider<UpdateViewModel> updateViewModelProvider;

  /**
   * Category holder built from the repository and the Context.
   */
  private Provider<CategoryAppActionProcessorHolder> categoryAppActionProcessorHolderProvider;

  /**
   * CategoryViewModel wraps only its holder.
   */
  private Provider<CategoryViewModel> categoryViewModelProvider;

  /**
   * Main container holder needs only the repository.
   */
  private Provider<MainContainerActionProcessorHolder>
      mainContainerActionProcessorHolderProvider;

  /**
   * MainContainerViewModel wraps only its holder.
   */
  private Provider<MainContainerViewModel> mainContainerViewModelProvider;

  /**
   * List holder built from the repository and the Context.
   */
  private Provider<ListAppActionProcessorHolder> listAppActionProcessorHolderProvider;

  /**
   * ListAppsViewModel wraps only its holder.
   */
  private Provider<ListAppsViewModel> listAppsViewModelProvider;

  /**
   * The detail holder takes the most inputs: repository, Context, the shared downloader and
   * Preferences.
   */
  private Provider<AppDetailActionProcessorHolder> appDetailActionProcessorHolderProvider;

  /**
   * AppDetailViewModel takes its holder plus Context and Preferences.
   */
  private Provider<AppDetailViewModel> appDetailViewModelProvider;

  /**
   * Apklis holder built from the repository, the Context and Preferences.
   */
  private Provider<ApklisActionProcessorHolder> apklisActionProcessorHolderProvider;

  /**
   * ApklisViewModel wraps only its holder.
   */
  private Provider<ApklisViewModel> apklisViewModelProvider;

  /**
   * Sign-up holder needs only the repository.
   */
  private Provider<SignUpActionProcessorHolder> signUpActionProcessorHolderProvider;

  /**
   * SignUpViewModel wraps only its holder.
   */
  private Provider<SignUpViewModel> signUpViewModelProvider;

  /**
   * Sign-in holder built from the repository and Preferences.
   */
  private Provider<SignInActionProcessorHolder> signInActionProcessorHolderProvider;

  /**
   * SignInViewModel wraps only its holder.
   */
  private Provider<SignInViewModel> signInViewModelProvider;

  /**
   * Account holder needs only the repository.
   */
  private Provider<AccountActionProcessorHolder> accountActionProcessorHolderProvider;

  /**
   * AccountViewModel wraps only its holder.
   */
  private Provider<AccountViewModel> accountViewModelProvider;

  /**
   * Profile holder built from the repository and Preferences.
   */
  private Provider<ProfileActionProcessorHolder> profileActionProcessorHolderProvider;

  /**
   * ProfileViewModel wraps only its holder.
   */
  private Provider<ProfileViewModel> profileViewModelProvider;

  /**
   * Maps each of the twelve view model classes to its provider. The values are providers, not
   * instances, so a view model is only created when a provider from this map has get called.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Cached ViewModelFactory over that map. This one instance is injected into every fragment that
   * declares a factory member.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that the
   * Application is set.
   */
  private DaggerAppComponent(AppModule appModuleParam, RepositoryModule repositoryModuleParam,
      RestModule restModuleParam, Application applicationParam) {
    // All wiring happens here at construction, but no repository, client or view model exists
    // until some provider's get is called during injection.
    initialize(appModuleParam, repositoryModuleParam, restModuleParam, applicationParam);
  }

  /**
   * Entry point for creating the component. application(...) must be called on the returned
   * builder before build(), or build throws.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Activity-level bindings: a single entry mapping MainActivity to its subcomponent builder
   * provider. The raw Provider cast bridges the builder's concrete type to the map's
   * AndroidInjector.Factory value type.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf(
      ) {
    return Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider);
  }

  /**
   * Each call builds a new DispatchingAndroidInjector over the class-keyed map. The string-keyed
   * map is empty, so lookup is by class only, and an activity class absent from the map is
   * rejected by the dispatcher rather than injected.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * Built from the same single-entry map as the activity injector, so the only class key it holds
   * is MainActivity.
   */
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * Assigns every provider field in dependency order. Each factory's create stores the provider
   * objects currently held in earlier fields, so moving a line above the assignment of something
   * it depends on would make it capture null. Nothing is instantiated here.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam,
      final RepositoryModule repositoryModuleParam, final RestModule restModuleParam,
      final Application applicationParam) {
    // An anonymous provider rather than a cached one: each get returns a new builder, so every
    // MainActivity instance is injected through its own subcomponent.
    this.mainActivitySubcomponentBuilderProvider = new Provider<MainActivityModule_ContributeMainActivity$app_productionRelease.MainActivitySubcomponent.Builder>() {
      @Override
      public MainActivityModule_ContributeMainActivity$app_productionRelease.MainActivitySubcomponent.Builder get() {
        return new MainActivitySubcomponentBuilder();
      }
    };
    // InstanceFactory rejects null, a condition the Builder has already enforced before reaching
    // here.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // Not wrapped in DoubleCheck, so AppModule's method runs on every get of the Context.
    this.providersApplicationProvider = AppModule_ProvidersApplicationFactory.create(appModuleParam, applicationProvider);
    // Cached, so every consumer reads and writes through one Preferences object.
    this.preferencesProvider = DoubleCheck.provider(Preferences_Factory.create(providersApplicationProvider));
    // The two builders are cached because both Retrofit providers below take them, and must get
    // the same objects.
    this.providerRetrofitBuilderProvider = DoubleCheck.provider(RestModule_ProviderRetrofitBuilderFactory.create(restModuleParam));
    this.providerOkHttpBuilderProvider = DoubleCheck.provider(RestModule_ProviderOkHttpBuilderFactory.create(restModuleParam));
    // The base Retrofit depends on the two builder providers just assigned, which is why they come
    // first.
    this.providerBaseRetrofitProvider = DoubleCheck.provider(RestModule_ProviderBaseRetrofitFactory.create(restModuleParam, providerRetrofitBuilderProvider, providerOkHttpBuilderProvider));
    this.providerServicesProvider = DoubleCheck.provider(RestModule_ProviderServicesFactory.create(restModuleParam, providerBaseRetrofitProvider));
    // The auth Retrofit also needs Preferences and ApklisApi, so both of those fields must already
    // be set when this line runs.
    this.providerAuthRetrofitProvider = DoubleCheck.provider(RestModule_ProviderAuthRetrofitFactory.create(restModuleParam, providerRetrofitBuilderProvider, providerOkHttpBuilderProvider, preferencesProvider, providerServicesProvider));
    this.providerAuthServicesProvider = DoubleCheck.provider(RestModule_ProviderAuthServicesFactory.create(restModuleParam, providerAuthRetrofitProvider));
    // The repository is the hub of the graph. It is cached, and all twelve processor holders below
    // take this same provider.
    this.providerApklisRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProviderApklisRepositoryFactory.create(repositoryModuleParam, preferencesProvider, providerServicesProvider, providerAuthServicesProvider));
    // Holders and view models from here on are uncached. Two requests for HomeViewModel produce
    // two view models with two holders, both using one repository.
    this.snapAppActionProcessorHolderProvider = SnapAppActionProcessorHolder_Factory.create(providerApklisRepositoryProvider);
    this.homeViewModelProvider = HomeViewModel_Factory.create(snapAppActionProcessorHolderProvider);
    this.settingsActionProcessorHolderProvider = SettingsActionProcessorHolder_Factory.create(providerApklisRepositoryProvider, providersApplicationProvider);
    this.settingsViewModelProvider = SettingsViewModel_Factory.create(settingsActionProcessorHolderProvider);
    // The downloader is cached and assigned before the update and detail holders that need it.
    this.providerRxDownloadProvider = DoubleCheck.provider(AppModule_ProviderRxDownloadFactory.create(appModuleParam, providersApplicationProvider, preferencesProvider));
    this.updateAppActionProcessorHolderProvider = UpdateAppActionProcessorHolder_Factory.create(providerApklisRepositoryProvider, providersApplicationProvider, providerRxDownloadProvider);
    // The update view model receives the same holder provider just assigned, plus the shared
    // Context and Preferences providers.
    this.updateViewModelProvider = UpdateViewModel_Factory.create(providersApplicationProvider, updateAppActionProcessorHolderProvider, preferencesProvider);
    this.categoryAppActionProcessorHolderProvider = CategoryAppActionProcessorHolder_Factory.create(providerApklisRepositoryProvider, providersApplicationProvider);
    this.categoryViewModelProvider = CategoryViewModel_Factory.create(categoryAppActionProcessorHolderProvider);
    this.mainContainerActionProcessorHolderProvider = MainContainerActionProcessorHolder_Factory.create(providerApklisRepositoryProvider);
    this.mainContainerViewModelProvider = MainContainerViewModel_Factory.create(mainContainerActionProcessorHolderProvider);
    this.listAppActionProcessorHolderProvider = ListAppActionProcessorHolder_Factory.create(providerApklisRepositoryProvider, providersApplicationProvider);
    this.listAppsViewModelProvider = ListAppsViewModel_Factory.create(listAppActionProcessorHolderProvider);
    // The detail holder captures four providers, each already assigned above.
    this.appDetailActionProcessorHolderProvider = AppDetailActionProcessorHolder_Factory.create(providerApklisRepositoryProvider, providersApplicationProvider, providerRxDownloadProvider, preferencesProvider);
    this.appDetailViewModelProvider = AppDetailViewModel_Factory.create(appDetailActionProcessorHolderProvider, providersApplicationProvider, preferencesProvider);
    this.apklisActionProcessorHolderProvider = ApklisActionProcessorHolder_Factory.create(providerApklisRepositoryProvider, providersApplicationProvider, preferencesProvider);
    this.apklisViewModelProvider = ApklisViewModel_Factory.create(apklisActionProcessorHolderProvider);
    this.signUpActionProcessorHolderProvider = SignUpActionProcessorHolder_Factory.create(providerApklisRepositoryProvider);
    this.signUpViewModelProvider = SignUpViewModel_Factory.create(signUpActionProcessorHolderProvider);
    this.signInActionProcessorHolderProvider = SignInActionProcessorHolder_Factory.create(providerApklisRepositoryProvider, preferencesProvider);
    this.signInViewModelProvider = SignInViewModel_Factory.create(signInActionProcessorHolderProvider);
    this.accountActionProcessorHolderProvider = AccountActionProcessorHolder_Factory.create(providerApklisRepositoryProvider);
    this.accountViewModelProvider = AccountViewModel_Factory.create(accountActionProcessorHolderProvider);
    this.profileActionProcessorHolderProvider = ProfileActionProcessorHolder_Factory.create(providerApklisRepositoryProvider, preferencesProvider);
    this.profileViewModelProvider = ProfileViewModel_Factory.create(profileActionProcessorHolderProvider);
    // The capacity of 12 matches the twelve puts. Adding a view model means assigning its provider
    // above and adding a put here. The raw casts widen each typed provider to the map's
    // Provider<ViewModel> value type.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(12)
        .put(HomeViewModel.class, (Provider) homeViewModelProvider)
        .put(SettingsViewModel.class, (Provider) settingsViewModelProvider)
        .put(UpdateViewModel.class, (Provider) updateViewModelProvider)
        .put(CategoryViewModel.class, (Provider) categoryViewModelProvider)
        .put(MainContainerViewModel.class, (Provider) mainContainerViewModelProvider)
        .put(ListAppsViewModel.class, (Provider) listAppsViewModelProvider)
        .put(AppDetailViewModel.class, (Provider) appDetailViewModelProvider)
        .put(ApklisViewModel.class, (Provider) apklisViewModelProvider)
        .put(SignUpViewModel.class, (Provider) signUpViewModelProvider)
        .put(SignInViewModel.class, (Provider) signInViewModelProvider)
        .put(AccountViewModel.class, (Provider) accountViewModelProvider)
        .put(ProfileViewModel.class, (Provider) profileViewModelProvider)
        .build();
    // The factory is cached, so one factory object reads this map for the component's whole
    // lifetime.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  /**
   * Fills the App's three injected members through injectApp.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Sets the activity injector, Preferences and then the service injector. Both injectors are new
   * instances created at this moment, and Preferences is the shared cached object.
   */
  private App injectApp(App instance) {
    App_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
    App_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    App_MembersInjector.injectDispatchingServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    return instance;
  }

  /**
   * Collects the MainActivity to inject. seedInstance must receive a non-null activity before
   * build is called.
   */
  private final class MainActivitySubcomponentBuilder
      extends MainActivityModule_ContributeMainActivity$app_productionRelease.MainActivitySubcomponent.Builder {
    private MainActivity seedInstance;

    @Override
    public void seedInstance(MainActivity instance) {
      // checkNotNull throws NullPointerException here for a null activity, before build is ever
      // reached.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public MainActivityModule_ContributeMainActivity$app_productionRelease.MainActivitySubcomponent build(
        ) {
      // Throws IllegalStateException naming MainActivity if seedInstance was never called.
      Preconditions.checkBuilderRequirement(seedInstance, MainActivity.class);
      return new MainActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Only application() is exposed, so the three module fields stay null until build replaces them
   * with new default modules.
   */
  private static final class Builder implements AppComponent.Builder {
    private AppModule appModule;

    private Application application;

    private RepositoryModule repositoryModule;

    private RestModule restModule;

    @Override
    public DaggerAppComponent.Builder application(Application application) {
      // Null is rejected immediately. The builder returns itself so calls can be chained into
      // build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Each module is replaced only if unset. Since this Builder offers no module setters, all
      // three defaults are created on every build.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (restModule == null) {
        this.restModule = new RestModule();
      }
      // Checked after the module defaults are filled. A missing Application throws
      // IllegalStateException, and no component is created.
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new DaggerAppComponent(appModule, repositoryModule, restModule, application);
    }
  }

  /**
   * Per-activity child component. It owns sixteen fragment builder providers and reads Preferences
   * and ViewModelFactory from the enclosing component through the implicit outer reference.
   * Fragments in one activity, and in any later activity, therefore all see the same cached
   * objects.
   */
  private final class MainActivitySubcomponentImpl
      implements MainActivityModule_ContributeMainActivity$app_productionRelease.MainActivitySubcomponent {
    /**
     * Each fragment builder field below is an anonymous provider that creates a fresh builder per
     * get, and none of them is cached.
     */
    private Provider<FragmentBuildersModule_ContributeApAboutFragment.AboutFragmentSubcomponent.Builder>
        aboutFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeApAccountFragment.AccountFragmentSubcomponent.Builder>
        accountFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeApklisFragment.ApklisFragmentSubcomponent.Builder>
        apklisFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeAppDetailFragment.AppDetailFragmentSubcomponent.Builder>
        appDetailFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeAppGenertalDetailFragment.AppGenaralDetailFragmentSubcomponent.Builder>
        appGenaralDetailFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeAppReviewFragment.AppReviewFragmentSubcomponent.Builder>
        appReviewFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeCategoryFragment.CategoryFragmentSubcomponent.Builder>
        categoryFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Builder>
        homeFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeListAppsFragment.ListAppsFragmentSubcomponent.Builder>
        listAppsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeMainContainerFragment.MainContainerFragmentSubcomponent.Builder>
        mainContainerFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeApProfileFragment.ProfileFragmentSubcomponent.Builder>
        profileFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeApSettingsFragment.SettingsFragmentSubcomponent.Builder>
        settingsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeApSignInFragment.SignInFragmentSubcomponent.Builder>
        signInFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeApSignUpFragment.SignUpFragmentSubcomponent.Builder>
        signUpFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeAptermsFragment.TermsFragmentSubcomponent.Builder>
        termsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeUpdateFragment.UpdateFragmentSubcomponent.Builder>
        updateFragmentSubcomponentBuilderProvider;

    /**
     * The activity is only passed to initialize, which does not store it.
     */
    private MainActivitySubcomponentImpl(MainActivity seedInstanceParam) {
      initialize(seedInstanceParam);
    }

    /**
     * Seventeen entries, matching the capacity passed to newMapBuilder: MainActivity, taken from
     * the enclosing component's provider, plus sixteen fragment builder providers. A fragment
     * class to be injected must be added here and given a builder provider in initialize.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(17).put(MainActivity.class, (Provider) DaggerAppComponent.this.mainActivitySubcomponentBuilderProvider).put(MainContainerFragment.class, (Provider) mainContainerFragmentSubcomponentBuilderProvider).put(HomeFragment.class, (Provider) homeFragmentSubcomponentBuilderProvider).put(UpdateFragment.class, (Provider) updateFragmentSubcomponentBuilderProvider).put(CategoryFragment.class, (Provider) categoryFragmentSubcomponentBuilderProvider).put(ListAppsFragment.class, (Provider) listAppsFragmentSubcomponentBuilderProvider).put(AppGenaralDetailFragment.class, (Provider) appGenaralDetailFragmentSubcomponentBuilderProvider).put(AppDetailFragment.class, (Provider) appDetailFragmentSubcomponentBuilderProvider).put(AppReviewFragment.class, (Provider) appReviewFragmentSubcomponentBuilderProvider).put(ApklisFragment.class, (Provider) apklisFragmentSubcomponentBuilderProvider).put(AboutFragment.class, (Provider) aboutFragmentSubcomponentBuilderProvider).put(TermsFragment.class, (Provider) termsFragmentSubcomponentBuilderProvider).put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentBuilderProvider).put(AccountFragment.class, (Provider) accountFragmentSubcomponentBuilderProvider).put(SignInFragment.class, (Provider) signInFragmentSubcomponentBuilderProvider).put(SignUpFragment.class, (Provider) signUpFragmentSubcomponentBuilderProvider).put(ProfileFragment.class, (Provider) profileFragmentSubcomponentBuilderProvider).build();
    }

    /**
     * A new dispatcher is built per call. A fragment whose class is not among the map's keys
     * cannot be injected through it.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainActivity seedInstanceParam) {
      // The main container fragment's builder comes first, but any order would behave the same.
      this.mainContainerFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeMainContainerFragment.MainContainerFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeMainContainerFragment.MainContainerFragmentSubcomponent.Builder get() {
          return new MainContainerFragmentSubcomponentBuilder();
        }
      };
      this.homeFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Builder get() {
          return new HomeFragmentSubcomponentBuilder();
        }
      };
      // Each get of this provider returns a new UpdateFragment builder, so a fragment recreated
      // later gets its own subcomponent.
      this.updateFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeUpdateFragment.UpdateFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeUpdateFragment.UpdateFragmentSubcomponent.Builder get(
            ) {
          return new UpdateFragmentSubcomponentBuilder();
        }
      };
      this.categoryFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeCategoryFragment.CategoryFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeCategoryFragment.CategoryFragmentSubcomponent.Builder get(
            ) {
          return new CategoryFragmentSubcomponentBuilder();
        }
      };
      this.listAppsFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeListAppsFragment.ListAppsFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeListAppsFragment.ListAppsFragmentSubcomponent.Builder get(
            ) {
          return new ListAppsFragmentSubcomponentBuilder();
        }
      };
      this.appGenaralDetailFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeAppGenertalDetailFragment.AppGenaralDetailFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeAppGenertalDetailFragment.AppGenaralDetailFragmentSubcomponent.Builder get(
            ) {
          return new AppGenaralDetailFragmentSubcomponentBuilder();
        }
      };
      this.appDetailFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeAppDetailFragment.AppDetailFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeAppDetailFragment.AppDetailFragmentSubcomponent.Builder get(
            ) {
          return new AppDetailFragmentSubcomponentBuilder();
        }
      };
      this.appReviewFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeAppReviewFragment.AppReviewFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeAppReviewFragment.AppReviewFragmentSubcomponent.Builder get(
            ) {
          return new AppReviewFragmentSubcomponentBuilder();
        }
      };
      this.apklisFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeApklisFragment.ApklisFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeApklisFragment.ApklisFragmentSubcomponent.Builder get(
            ) {
          return new ApklisFragmentSubcomponentBuilder();
        }
      };
      this.aboutFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeApAboutFragment.AboutFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeApAboutFragment.AboutFragmentSubcomponent.Builder get(
            ) {
          return new AboutFragmentSubcomponentBuilder();
        }
      };
      // TermsFragment still needs a builder entry so the dispatcher accepts it, even though its
      // subcomponent injects nothing.
      this.termsFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeAptermsFragment.TermsFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeAptermsFragment.TermsFragmentSubcomponent.Builder get(
            ) {
          return new TermsFragmentSubcomponentBuilder();
        }
      };
      this.settingsFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeApSettingsFragment.SettingsFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeApSettingsFragment.SettingsFragmentSubcomponent.Builder get(
            ) {
          return new SettingsFragmentSubcomponentBuilder();
        }
      };
      this.accountFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeApAccountFragment.AccountFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeApAccountFragment.AccountFragmentSubcomponent.Builder get(
            ) {
          return new AccountFragmentSubcomponentBuilder();
        }
      };
      this.signInFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeApSignInFragment.SignInFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeApSignInFragment.SignInFragmentSubcomponent.Builder get(
            ) {
          return new SignInFragmentSubcomponentBuilder();
        }
      };
      this.signUpFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeApSignUpFragment.SignUpFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeApSignUpFragment.SignUpFragmentSubcomponent.Builder get(
            ) {
          return new SignUpFragmentSubcomponentBuilder();
        }
      };
      this.profileFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeApProfileFragment.ProfileFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeApProfileFragment.ProfileFragmentSubcomponent.Builder get(
            ) {
          return new ProfileFragmentSubcomponentBuilder();
        }
      };
    }

    /**
     * Entry used by the activity dispatcher once build has produced this subcomponent.
     */
    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // The fragment injector is built from this subcomponent's map, so fragments hosted by this
      // activity resolve through the sixteen builders. Preferences comes from the outer cached
      // provider.
      AbstractActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      MainActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
      return instance;
    }

    /**
     * Same seed-then-build contract as the activity builder, here for MainContainerFragment.
     */
    private final class MainContainerFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeMainContainerFragment.MainContainerFragmentSubcomponent.Builder {
      private MainContainerFragment seedInstance;

      @Override
      public void seedInstance(MainContainerFragment instance) {
        // A null fragment fails here with NullPointerException.
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeMainContainerFragment.MainContainerFragmentSubcomponent build(
          ) {
        // Throws IllegalStateException if no fragment was seeded.
        Preconditions.checkBuilderRequirement(seedInstance, MainContainerFragment.class);
        return new MainContainerFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Builder for the home fragment's subcomponent. A non-null seed must be set before build.
     */
    private final class HomeFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.Builder {
      private HomeFragment seedInstance;

      @Override
      public void seedInstance(HomeFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, HomeFragment.class);
        return new HomeFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Builder for the update fragment's subcomponent. build fails without a prior seedInstance
     * call.
     */
    private final class UpdateFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeUpdateFragment.UpdateFragmentSubcomponent.Builder {
      private UpdateFragment seedInstance;

      @Override
      public void seedInstance(UpdateFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeUpdateFragment.UpdateFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, UpdateFragment.class);
        return new UpdateFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Builder for the category fragment's subcomponent, following the same seed requirement.
     */
    private final class CategoryFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeCategoryFragment.CategoryFragmentSubcomponent.Builder {
      private CategoryFragment seedInstance;

      @Override
      public void seedInstance(CategoryFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeCategoryFragment.CategoryFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(seedInstance, CategoryFragment.class);
        return new CategoryFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Builder for the app list fragment's subcomponent. The seed is checked for null when set and
     * for presence at build.
     */
    private final class ListAppsFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeListAppsFragment.ListAppsFragmentSubcomponent.Builder {
      private ListAppsFragment seedInstance;

      @Override
      public void seedInstance(ListAppsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeListAppsFragment.ListAppsFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, ListAppsFragment.class);
        return new ListAppsFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Builder for the general detail fragment's subcomponent. The seeded fragment is verified at
     * build but not kept by the result.
     */
    private final class AppGenaralDetailFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeAppGenertalDetailFragment.AppGenaralDetailFragmentSubcomponent.Builder {
      private AppGenaralDetailFragment seedInstance;

      @Override
      public void seedInstance(AppGenaralDetailFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeAppGenertalDetailFragment.AppGenaralDetailFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(seedInstance, AppGenaralDetailFragment.class);
        return new AppGenaralDetailFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Builder for the app detail fragment's subcomponent, with the usual two checks.
     */
    private final class AppDetailFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeAppDetailFragment.AppDetailFragmentSubcomponent.Builder {
      private AppDetailFragment seedInstance;

      @Override
      public void seedInstance(AppDetailFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeAppDetailFragment.AppDetailFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(seedInstance, AppDetailFragment.class);
        return new AppDetailFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Builder for the review fragment's subcomponent.
     */
    private final class AppReviewFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeAppReviewFragment.AppReviewFragmentSubcomponent.Builder {
      private AppReviewFragment seedInstance;

      @Override
      public void seedInstance(AppReviewFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeAppReviewFragment.AppReviewFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(seedInstance, AppReviewFragment.class);
        return new AppReviewFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Builder for the ApklisFragment subcomponent.
     */
    private final class ApklisFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeApklisFragment.ApklisFragmentSubcomponent.Builder {
      private ApklisFragment seedInstance;

      @Override
      public void seedInstance(ApklisFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeApklisFragment.ApklisFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, ApklisFragment.class);
        return new ApklisFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Builder for the about fragment's subcomponent.
     */
    private final class AboutFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeApAboutFragment.AboutFragmentSubcomponent.Builder {
      private AboutFragment seedInstance;

      @Override
      public void seedInstance(AboutFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeApAboutFragment.AboutFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, AboutFragment.class);
        return new AboutFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Builder for the terms fragment's subcomponent. Its result injects nothing, but the seed is
     * still required.
     */
    private final class TermsFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeAptermsFragment.TermsFragmentSubcomponent.Builder {
      private TermsFragment seedInstance;

      @Override
      public void seedInstance(TermsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeAptermsFragment.TermsFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, TermsFragment.class);
        return new TermsFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Builder for the settings fragment's subcomponent.
     */
    private final class SettingsFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeApSettingsFragment.SettingsFragmentSubcomponent.Builder {
      private SettingsFragment seedInstance;

      @Override
      public void seedInstance(SettingsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeApSettingsFragment.SettingsFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(seedInstance, SettingsFragment.class);
        return new SettingsFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Builder for the account fragment's subcomponent.
     */
    private final class AccountFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeApAccountFragment.AccountFragmentSubcomponent.Builder {
      private AccountFragment seedInstance;

      @Override
      public void seedInstance(AccountFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeApAccountFragment.AccountFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(seedInstance, AccountFragment.class);
        return new AccountFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Builder for the sign-in fragment's subcomponent.
     */
    private final class SignInFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeApSignInFragment.SignInFragmentSubcomponent.Builder {
      private SignInFragment seedInstance;

      @Override
      public void seedInstance(SignInFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeApSignInFragment.SignInFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, SignInFragment.class);
        return new SignInFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Builder for the sign-up fragment's subcomponent.
     */
    private final class SignUpFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeApSignUpFragment.SignUpFragmentSubcomponent.Builder {
      private SignUpFragment seedInstance;

      @Override
      public void seedInstance(SignUpFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeApSignUpFragment.SignUpFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, SignUpFragment.class);
        return new SignUpFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Builder for the profile fragment's subcomponent.
     */
    private final class ProfileFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeApProfileFragment.ProfileFragmentSubcomponent.Builder {
      private ProfileFragment seedInstance;

      @Override
      public void seedInstance(ProfileFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FragmentBuildersModule_ContributeApProfileFragment.ProfileFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, ProfileFragment.class);
        return new ProfileFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * The constructor ignores the seeded fragment. inject receives the instance again and sets
     * only its ViewModelFactory.
     */
    private final class MainContainerFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeMainContainerFragment.MainContainerFragmentSubcomponent {
      private MainContainerFragmentSubcomponentImpl(
          MainContainerFragment seedInstanceParam) {
      }

      @Override
      public void inject(MainContainerFragment fragment) {
        injectMainContainerFragment(fragment);
      }

      private MainContainerFragment injectMainContainerFragment(
          MainContainerFragment instance) {
        // The factory is the outer cached one, shared with every other fragment.
        MainContainerFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Injects the home fragment with the shared ViewModelFactory and Preferences. The seeded
     * fragment is not kept.
     */
    private final class HomeFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent {
      private HomeFragmentSubcomponentImpl(HomeFragment seedInstanceParam) {
      }

      @Override
      public void inject(HomeFragment fragment) {
        injectHomeFragment(fragment);
      }

      private HomeFragment injectHomeFragment(HomeFragment instance) {
        HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        HomeFragment_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        return instance;
      }
    }

    /**
     * Injects only the ViewModelFactory into UpdateFragment. Its Preferences needs are served
     * through UpdateViewModel's own inputs.
     */
    private final class UpdateFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeUpdateFragment.UpdateFragmentSubcomponent {
      private UpdateFragmentSubcomponentImpl(UpdateFragment seedInstanceParam) {
      }

      @Override
      public void inject(UpdateFragment fragment) {
        injectUpdateFragment(fragment);
      }

      private UpdateFragment injectUpdateFragment(UpdateFragment instance) {
        UpdateFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Injects only the shared ViewModelFactory into CategoryFragment.
     */
    private final class CategoryFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeCategoryFragment.CategoryFragmentSubcomponent {
      private CategoryFragmentSubcomponentImpl(CategoryFragment seedInstanceParam) {
      }

      @Override
      public void inject(CategoryFragment fragment) {
        injectCategoryFragment(fragment);
      }

      private CategoryFragment injectCategoryFragment(CategoryFragment instance) {
        CategoryFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Injects Preferences and then the ViewModelFactory into ListAppsFragment. Both are outer
     * cached objects.
     */
    private final class ListAppsFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeListAppsFragment.ListAppsFragmentSubcomponent {
      private ListAppsFragmentSubcomponentImpl(ListAppsFragment seedInstanceParam) {
      }

      @Override
      public void inject(ListAppsFragment fragment) {
        injectListAppsFragment(fragment);
      }

      private ListAppsFragment injectListAppsFragment(ListAppsFragment instance) {
        ListAppsFragment_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        ListAppsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Injects the shared ViewModelFactory and Preferences into the general detail fragment.
     */
    private final class AppGenaralDetailFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeAppGenertalDetailFragment.AppGenaralDetailFragmentSubcomponent {
      private AppGenaralDetailFragmentSubcomponentImpl(
          AppGenaralDetailFragment seedInstanceParam) {
      }

      @Override
      public void inject(AppGenaralDetailFragment fragment) {
        injectAppGenaralDetailFragment(fragment);
      }

      private AppGenaralDetailFragment injectAppGenaralDetailFragment(
          AppGenaralDetailFragment instance) {
        AppGenaralDetailFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        AppGenaralDetailFragment_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        return instance;
      }
    }

    /**
     * Injects only the ViewModelFactory into AppDetailFragment.
     */
    private final class AppDetailFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeAppDetailFragment.AppDetailFragmentSubcomponent {
      private AppDetailFragmentSubcomponentImpl(AppDetailFragment seedInstanceParam) {
      }

      @Override
      public void inject(AppDetailFragment fragment) {
        injectAppDetailFragment(fragment);
      }

      private AppDetailFragment injectAppDetailFragment(AppDetailFragment instance) {
        AppDetailFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Injects the shared ViewModelFactory and Preferences into the review fragment.
     */
    private final class AppReviewFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeAppReviewFragment.AppReviewFragmentSubcomponent {
      private AppReviewFragmentSubcomponentImpl(AppReviewFragment seedInstanceParam) {
      }

      @Override
      public void inject(AppReviewFragment fragment) {
        injectAppReviewFragment(fragment);
      }

      private AppReviewFragment injectAppReviewFragment(AppReviewFragment instance) {
        AppReviewFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        AppReviewFragment_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        return instance;
      }
    }

    /**
     * Injects only the ViewModelFactory into ApklisFragment.
     */
    private final class ApklisFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeApklisFragment.ApklisFragmentSubcomponent {
      private ApklisFragmentSubcomponentImpl(ApklisFragment seedInstanceParam) {
      }

      @Override
      public void inject(ApklisFragment fragment) {
        injectApklisFragment(fragment);
      }

      private ApklisFragment injectApklisFragment(ApklisFragment instance) {
        ApklisFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Injects only the ViewModelFactory into AboutFragment, even though no AboutViewModel appears
     * in the view model map.
     */
    private final class AboutFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeApAboutFragment.AboutFragmentSubcomponent {
      private AboutFragmentSubcomponentImpl(AboutFragment seedInstanceParam) {
      }

      @Override
      public void inject(AboutFragment fragment) {
        injectAboutFragment(fragment);
      }

      private AboutFragment injectAboutFragment(AboutFragment instance) {
        AboutFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Its inject has an empty body, so a TermsFragment passed through the dispatcher is accepted
     * and left unchanged.
     */
    private final class TermsFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeAptermsFragment.TermsFragmentSubcomponent {
      private TermsFragmentSubcomponentImpl(TermsFragment seedInstanceParam) {
      }

      @Override
      public void inject(TermsFragment fragment) {
      }
    }

    /**
     * Injects Preferences and then the ViewModelFactory into SettingsFragment.
     */
    private final class SettingsFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeApSettingsFragment.SettingsFragmentSubcomponent {
      private SettingsFragmentSubcomponentImpl(SettingsFragment seedInstanceParam) {
      }

      @Override
      public void inject(SettingsFragment fragment) {
        injectSettingsFragment(fragment);
      }

      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        SettingsFragment_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        SettingsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Injects only the ViewModelFactory into AccountFragment.
     */
    private final class AccountFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeApAccountFragment.AccountFragmentSubcomponent {
      private AccountFragmentSubcomponentImpl(AccountFragment seedInstanceParam) {
      }

      @Override
      public void inject(AccountFragment fragment) {
        injectAccountFragment(fragment);
      }

      private AccountFragment injectAccountFragment(AccountFragment instance) {
        AccountFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Injects only the ViewModelFactory into SignInFragment. Preferences reaches sign-in through
     * its processor holder instead.
     */
    private final class SignInFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeApSignInFragment.SignInFragmentSubcomponent {
      private SignInFragmentSubcomponentImpl(SignInFragment seedInstanceParam) {
      }

      @Override
      public void inject(SignInFragment fragment) {
        injectSignInFragment(fragment);
      }

      private SignInFragment injectSignInFragment(SignInFragment instance) {
        SignInFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Injects only the ViewModelFactory into SignUpFragment.
     */
    private final class SignUpFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeApSignUpFragment.SignUpFragmentSubcomponent {
      private SignUpFragmentSubcomponentImpl(SignUpFragment seedInstanceParam) {
      }

      @Override
      public void inject(SignUpFragment fragment) {
        injectSignUpFragment(fragment);
      }

      private SignUpFragment injectSignUpFragment(SignUpFragment instance) {
        SignUpFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Injects Preferences and then the ViewModelFactory into ProfileFragment, both taken from the
     * enclosing component.
     */
    private final class ProfileFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeApProfileFragment.ProfileFragmentSubcomponent {
      private ProfileFragmentSubcomponentImpl(ProfileFragment seedInstanceParam) {
      }

      @Override
      public void inject(ProfileFragment fragment) {
        injectProfileFragment(fragment);
      }

      private ProfileFragment injectProfileFragment(ProfileFragment instance) {
        ProfileFragment_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        ProfileFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }
  }
}
