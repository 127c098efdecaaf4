/*
 * Supplies WebShieldState by taking one PrefPropsRepository from its provider on each get() and
 * passing it to SecurityPresetDefaultsModule.INSTANCE.provideWebShieldState. The singleton scope
 * appears only as metadata, so the factory stores no instance, and create() simply wraps the given
 * provider.
 */
package com.torbelix.android.repo.main;

import com.torbelix.android.repo.props.PrefPropsRepository;
import com.torbelix.android.webshield.WebShieldState;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SecurityPresetDefaultsModule_ProvideWebShieldStateFactory implements Factory<WebShieldState> {
  public final Provider<PrefPropsRepository> prefPropsRepositoryProvider;

  public SecurityPresetDefaultsModule_ProvideWebShieldStateFactory(
      Provider<PrefPropsRepository> prefPropsRepositoryProvider) {
    this.prefPropsRepositoryProvider = prefPropsRepositoryProvider;
  }

  @Override
  public WebShieldState get() {
    return provideWebShieldState(prefPropsRepositoryProvider.get());
  }

  public static SecurityPresetDefaultsModule_ProvideWebShieldStateFactory create(
      Provider<PrefPropsRepository> prefPropsRepositoryProvider) {
    return new SecurityPresetDefaultsModule_ProvideWebShieldStateFactory(prefPropsRepositoryProvider);
  }

  public static WebShieldState provideWebShieldState(PrefPropsRepository prefPropsRepository) {
    // A null result from the module method becomes a NullPointerException here instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(SecurityPresetDefaultsModule.INSTANCE.provideWebShieldState(prefPropsRepository));
  }
}
