/*
 * Supplies LegacyBillingApi by calling provideBillingApi$legacy_repo_gaAtRelease on a LegacyModule
 * instance with a Context from the provider. Unlike the modules reached through INSTANCE, this one
 * is passed in as an object and stored, so the factory cannot be built without it.
 */
package com.torbelix.android.legacy;

import android.content.Context;

import com.torbelix.android.legacy.api.LegacyBillingApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LegacyModule_ProvideBillingApi$legacy_repo_gaAtReleaseFactory implements Factory<LegacyBillingApi> {
  // The module object whose method is invoked on every get; it is passed explicitly to the static
  // method so callers can use another instance.
  public final LegacyModule module;

  public final Provider<Context> contextProvider;

  public LegacyModule_ProvideBillingApi$legacy_repo_gaAtReleaseFactory(LegacyModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LegacyBillingApi get() {
    return provideBillingApi$legacy_repo_gaAtRelease(module, contextProvider.get());
  }

  public static LegacyModule_ProvideBillingApi$legacy_repo_gaAtReleaseFactory create(
      LegacyModule module, Provider<Context> contextProvider) {
    return new LegacyModule_ProvideBillingApi$legacy_repo_gaAtReleaseFactory(module, contextProvider);
  }

  public static LegacyBillingApi provideBillingApi$legacy_repo_gaAtRelease(LegacyModule instance,
      Context context) {
    // Rejects a null LegacyBillingApi from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBillingApi$legacy_repo_gaAtRelease(context));
  }
}
