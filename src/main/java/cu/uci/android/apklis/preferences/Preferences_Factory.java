/*
 * Supplies Preferences to injection. Each get() resolves the application Context from appProvider
 * and hands it to the Preferences constructor, and newPreferences does the same with a Context
 * that is already in hand.
 */
package cu.uci.android.apklis.preferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new Preferences on each get(); the component wraps it in DoubleCheck to share one.
 */
public final class Preferences_Factory implements Factory<Preferences> {
  private final Provider<Context> appProvider;

  public Preferences_Factory(
      Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public Preferences get() {
    return provideInstance(appProvider);
  }

  public static Preferences provideInstance(
      Provider<Context> appProvider) {
    // The Context is resolved on every call, so each call builds a separate Preferences object.
    return new Preferences(appProvider.get());
  }

  public static Preferences_Factory create(
      Provider<Context> appProvider) {
    return new Preferences_Factory(appProvider);
  }

  public static Preferences newPreferences(
      Context app) {
    return new Preferences(app);
  }
}
