/*
 * Dagger factory for ProfileActionProcessorHolder holding Providers for the repository and
 * Preferences and reading them only when get() builds a holder, so creating it resolves neither.
 */
package cu.uci.android.apklis.mvi.action_processor;

import cu.uci.android.apklis.preferences.Preferences;
import cu.uci.android.apklis.rest.repository.ApklisRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ProfileActionProcessorHolder on each get(); nothing is cached here.
 */
public final class ProfileActionProcessorHolder_Factory implements Factory<ProfileActionProcessorHolder> {
  /**
   * Singleton in RepositoryModule, so every profile holder receives one repository.
   */
  private final Provider<ApklisRepository> apklisRepositoryProvider;

  /**
   * Whether Preferences is shared depends on how it is provided, not on this factory.
   */
  private final Provider<Preferences> preferencesProvider;

  public ProfileActionProcessorHolder_Factory(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Preferences> preferencesProvider) {
    this.apklisRepositoryProvider = apklisRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ProfileActionProcessorHolder get() {
    return provideInstance(apklisRepositoryProvider, preferencesProvider);
  }

  public static ProfileActionProcessorHolder provideInstance(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Preferences> preferencesProvider) {
    // Resolves the repository, then Preferences, in constructor order; an exception from either
    // provider means no holder.
    return new ProfileActionProcessorHolder(apklisRepositoryProvider.get(), preferencesProvider.get());
  }

  /**
   * create only stores the providers; nothing is read until get().
   */
  public static ProfileActionProcessorHolder_Factory create(
      Provider<ApklisRepository> apklisRepositoryProvider,
      Provider<Preferences> preferencesProvider) {
    return new ProfileActionProcessorHolder_Factory(apklisRepositoryProvider, preferencesProvider);
  }

  /**
   * Builds from values already in hand without touching any provider.
   */
  public static ProfileActionProcessorHolder newProfileActionProcessorHolder(
      ApklisRepository apklisRepository,
      Preferences preferences) {
    return new ProfileActionProcessorHolder(apklisRepository, preferences);
  }
}
