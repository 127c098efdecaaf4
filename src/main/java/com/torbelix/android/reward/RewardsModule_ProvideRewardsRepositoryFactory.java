/*
 * Supplies the RewardsRepository from RewardsModule.INSTANCE with no inputs, so one stateless
 * factory instance, returned by every create() call, is enough. get() and the static provide
 * method both end in the same module call.
 */
package com.torbelix.android.reward;

import com.torbelix.android.reward.repo.RewardsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RewardsModule_ProvideRewardsRepositoryFactory implements Factory<RewardsRepository> {
  @Override
  public RewardsRepository get() {
    return provideRewardsRepository();
  }

  public static RewardsModule_ProvideRewardsRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RewardsRepository provideRewardsRepository() {
    // A null from the module raises NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(RewardsModule.INSTANCE.provideRewardsRepository());
  }

  public static final class InstanceHolder {
    public static final RewardsModule_ProvideRewardsRepositoryFactory INSTANCE = new RewardsModule_ProvideRewardsRepositoryFactory();
  }
}
