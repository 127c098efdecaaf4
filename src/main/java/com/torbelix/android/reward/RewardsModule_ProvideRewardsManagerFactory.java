/*
 * Supplies the RewardManager by calling RewardsModule.INSTANCE.provideRewardsManager(). get()
 * repeats that call each time, and the shared factory returned by create() holds no state.
 */
package com.torbelix.android.reward;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RewardsModule_ProvideRewardsManagerFactory implements Factory<RewardManager> {
  @Override
  public RewardManager get() {
    return provideRewardsManager();
  }

  public static RewardsModule_ProvideRewardsManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RewardManager provideRewardsManager() {
    // Fails with NullPointerException if the module returns null, so consumers never receive a
    // null manager.
    return Preconditions.checkNotNullFromProvides(RewardsModule.INSTANCE.provideRewardsManager());
  }

  public static final class InstanceHolder {
    public static final RewardsModule_ProvideRewardsManagerFactory INSTANCE = new RewardsModule_ProvideRewardsManagerFactory();
  }
}
