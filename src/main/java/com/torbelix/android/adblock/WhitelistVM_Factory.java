/*
 * Dagger factory that makes a new WhitelistVM on every get, because newInstance calls the
 * no-argument constructor each time. create returns one shared factory held in InstanceHolder.
 */
package com.torbelix.android.adblock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No scope is recorded, which matches the fresh instance made on each call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WhitelistVM_Factory implements Factory<WhitelistVM> {
  @Override
  public WhitelistVM get() {
    return newInstance();
  }

  public static WhitelistVM_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WhitelistVM newInstance() {
    return new WhitelistVM();
  }

  public static final class InstanceHolder {
    public static final WhitelistVM_Factory INSTANCE = new WhitelistVM_Factory();
  }
}
