/*
 * Supplies the String key registered under the view-model map KeySet qualifier, taken from
 * BrowserConnection_HiltModules.KeyModule.provide().
 */
package com.torbelix.android.logic.browser;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class BrowserConnection_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BrowserConnection_HiltModules_KeyModule_ProvideFactory create() {
    // The factory has no state, so one shared instance serves every caller. Java creates it when
    // InstanceHolder is first touched.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(BrowserConnection_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final BrowserConnection_HiltModules_KeyModule_ProvideFactory INSTANCE = new BrowserConnection_HiltModules_KeyModule_ProvideFactory();
  }
}
