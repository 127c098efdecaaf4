/*
 * Builds BillingHelper objects for Dagger from an application Context and an AppSetup. get() reads
 * both providers when it is called, context first, and passes the values to newInstance, which
 * calls the constructor directly. The factory holds no instance, so each get() call returns a new
 * BillingHelper. The Singleton scope metadata is left for the component to honour, and create() is
 * the entry point that wires the two providers in.
 */
package com.avast.android.secure.browser.billing;

import android.content.Context;

import com.avast.android.core.app.AppSetup;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BillingHelper_Factory implements Factory<BillingHelper> {
  public final Provider<Context> contextProvider;

  public final Provider<AppSetup> appSetupProvider;

  public BillingHelper_Factory(Provider<Context> contextProvider,
      Provider<AppSetup> appSetupProvider) {
    this.contextProvider = contextProvider;
    this.appSetupProvider = appSetupProvider;
  }

  @Override
  public BillingHelper get() {
    // Providers are read on every call, so callers that need one shared instance must go through a
    // scoped wrapper, not call this factory over and over.
    return newInstance(contextProvider.get(), appSetupProvider.get());
  }

  public static BillingHelper_Factory create(Provider<Context> contextProvider,
      Provider<AppSetup> appSetupProvider) {
    return new BillingHelper_Factory(contextProvider, appSetupProvider);
  }

  public static BillingHelper newInstance(Context context, AppSetup appSetup) {
    return new BillingHelper(context, appSetup);
  }
}
