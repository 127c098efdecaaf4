/*
 * Dagger factory that builds an AdBlockManager. It takes an application Context and the default
 * AdBlockProfile from their providers and passes them to
 * AdBlockModule.INSTANCE.provideAdBlockManager. The annotations record the singleton scope and the
 * two qualifiers for Dagger. This class keeps no instance, so each get call runs the module method
 * again.
 */
package com.torbelix.android.adblock;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "com.torbelix.android.adblock.DefaultAdBlockProfile"
})
@DaggerGenerated
public final class AdBlockModule_ProvideAdBlockManagerFactory implements Factory<AdBlockManager> {
  public final Provider<Context> contextProvider;

  public final Provider<AdBlockProfile> profileProvider;

  public AdBlockModule_ProvideAdBlockManagerFactory(Provider<Context> contextProvider,
      Provider<AdBlockProfile> profileProvider) {
    this.contextProvider = contextProvider;
    this.profileProvider = profileProvider;
  }

  @Override
  public AdBlockManager get() {
    return provideAdBlockManager(contextProvider.get(), profileProvider.get());
  }

  public static AdBlockModule_ProvideAdBlockManagerFactory create(
      Provider<Context> contextProvider, Provider<AdBlockProfile> profileProvider) {
    return new AdBlockModule_ProvideAdBlockManagerFactory(contextProvider, profileProvider);
  }

  public static AdBlockManager provideAdBlockManager(Context context, AdBlockProfile profile) {
    // If the module method returns null, checkNotNullFromProvides throws instead of passing the
    // null on.
    return Preconditions.checkNotNullFromProvides(AdBlockModule.INSTANCE.provideAdBlockManager(context, profile));
  }
}
