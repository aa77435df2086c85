/*
 * Supplies ApklisRepository to the object graph by delegating to
 * RepositoryModule.providerApklisRepository. get() resolves Preferences, ApklisApi and AuthApi
 * from their providers, in that order, and hands them to the static proxy. The proxy calls the
 * module and rejects a null result. Nothing is cached here, so each get() call asks the module
 * again.
 */
package cu.uci.android.apklis.di.module;

import cu.uci.android.apklis.preferences.Preferences;
import cu.uci.android.apklis.rest.api.ApklisApi;
import cu.uci.android.apklis.rest.api.AuthApi;
import cu.uci.android.apklis.rest.repository.ApklisRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProviderApklisRepositoryFactory implements Factory<ApklisRepository> {
  /**
   * This is the module instance whose provider method builds the repository. Because the method is
   * called on it, the module cannot be abstract.
   */
  private final RepositoryModule module;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<ApklisApi> apklisApiProvider;

  private final Provider<AuthApi> authApiProvider;

  public RepositoryModule_ProviderApklisRepositoryFactory(RepositoryModule module,
      Provider<Preferences> preferencesProvider, Provider<ApklisApi> apklisApiProvider,
      Provider<AuthApi> authApiProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.apklisApiProvider = apklisApiProvider;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public ApklisRepository get() {
    // The three providers are resolved eagerly, before the module method runs. A failure while
    // building ApklisApi or AuthApi therefore surfaces here, not inside the repository.
    return proxyProviderApklisRepository(module, preferencesProvider.get(), apklisApiProvider.get(), authApiProvider.get());
  }

  public static RepositoryModule_ProviderApklisRepositoryFactory create(RepositoryModule module,
      Provider<Preferences> preferencesProvider, Provider<ApklisApi> apklisApiProvider,
      Provider<AuthApi> authApiProvider) {
    return new RepositoryModule_ProviderApklisRepositoryFactory(module, preferencesProvider, apklisApiProvider, authApiProvider);
  }

  /**
   * The proxy can be called without a factory instance when the dependencies are already at hand.
   */
  public static ApklisRepository proxyProviderApklisRepository(RepositoryModule instance,
      Preferences preferences, ApklisApi apklisApi, AuthApi authApi) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, so callers of get() never receive null.
    return Preconditions.checkNotNull(instance.providerApklisRepository(preferences, apklisApi, authApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
