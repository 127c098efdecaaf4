/*
 * Stateless Dagger factory for AdBlockRepository. Both get and the static provideAdBlockRepository
 * delegate to AdBlockModule.INSTANCE, and create hands back the single InstanceHolder instance
 * instead of allocating a new one.
 */
package com.torbelix.android.adblock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AdBlockModule_ProvideAdBlockRepositoryFactory implements Factory<AdBlockRepository> {
  @Override
  public AdBlockRepository get() {
    return provideAdBlockRepository();
  }

  public static AdBlockModule_ProvideAdBlockRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AdBlockRepository provideAdBlockRepository() {
    return Preconditions.checkNotNullFromProvides(AdBlockModule.INSTANCE.provideAdBlockRepository());
  }

  /**
   * The holder class puts off creating the shared factory until create first reads it, through the
   * JVM's class-initialization rules.
   */
  public static final class InstanceHolder {
    public static final AdBlockModule_ProvideAdBlockRepositoryFactory INSTANCE = new AdBlockModule_ProvideAdBlockRepositoryFactory();
  }
}
