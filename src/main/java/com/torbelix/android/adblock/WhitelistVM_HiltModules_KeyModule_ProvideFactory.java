/*
 * Dagger factory for the String key that KeyModule supplies for WhitelistVM under the
 * HiltViewModelMap.KeySet qualifier, which places the key in Hilt's view-model key set. get
 * delegates to provide, which rejects a null key, and create returns the shared InstanceHolder
 * instance.
 */
package com.torbelix.android.adblock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WhitelistVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WhitelistVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WhitelistVM_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final WhitelistVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new WhitelistVM_HiltModules_KeyModule_ProvideFactory();
  }
}
