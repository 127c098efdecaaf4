/*
 * Provides the singleton-scoped RemoteConfigTracker by calling
 * AnalyticsHelperModule.INSTANCE.provideRemoteConfigTracker(). That method takes no inputs, so the
 * factory holds no providers.
 */
package com.torbelix.android.logic.firebase;

import com.torbelix.android.analytics.RemoteConfigTracker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AnalyticsHelperModule_ProvideRemoteConfigTrackerFactory implements Factory<RemoteConfigTracker> {
  @Override
  public RemoteConfigTracker get() {
    return provideRemoteConfigTracker();
  }

  public static AnalyticsHelperModule_ProvideRemoteConfigTrackerFactory create() {
    // With no state to keep, every create call returns the same instance, which InstanceHolder
    // builds on first use.
    return InstanceHolder.INSTANCE;
  }

  public static RemoteConfigTracker provideRemoteConfigTracker() {
    // A null tracker from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(AnalyticsHelperModule.INSTANCE.provideRemoteConfigTracker());
  }

  public static final class InstanceHolder {
    public static final AnalyticsHelperModule_ProvideRemoteConfigTrackerFactory INSTANCE = new AnalyticsHelperModule_ProvideRemoteConfigTrackerFactory();
  }
}
