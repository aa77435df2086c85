/*
 * Supplies the Context binding by passing the Application from its provider to
 * AppModule.providersApplication on each get(), with nothing cached between calls.
 */
package cu.uci.android.apklis.di.module;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidersApplicationFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvidersApplicationFactory(
      AppModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Context get() {
    return proxyProvidersApplication(module, appProvider.get());
  }

  public static AppModule_ProvidersApplicationFactory create(
      AppModule module, Provider<Application> appProvider) {
    return new AppModule_ProvidersApplicationFactory(module, appProvider);
  }

  /**
   * A null from the module method makes checkNotNull throw with the given message instead of
   * handing null to whoever needs the Context.
   */
  public static Context proxyProvidersApplication(AppModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.providersApplication(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
