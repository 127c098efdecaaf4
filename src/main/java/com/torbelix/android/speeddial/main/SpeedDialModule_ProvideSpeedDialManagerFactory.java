/*
 * Supplies a SpeedDialManager to Dagger by calling SpeedDialModule.INSTANCE and rejecting a null
 * result; get() and the static provide method share that path, and create() hands out one shared
 * factory.
 */
package com.torbelix.android.speeddial.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SpeedDialModule_ProvideSpeedDialManagerFactory implements Factory<SpeedDialManager> {
  @Override
  public SpeedDialManager get() {
    return provideSpeedDialManager();
  }

  public static SpeedDialModule_ProvideSpeedDialManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SpeedDialManager provideSpeedDialManager() {
    // A null from the module method throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(SpeedDialModule.INSTANCE.provideSpeedDialManager());
  }

  /**
   * The JVM builds INSTANCE only when this holder is first touched, on the first create() call.
   */
  public static final class InstanceHolder {
    public static final SpeedDialModule_ProvideSpeedDialManagerFactory INSTANCE = new SpeedDialModule_ProvideSpeedDialManagerFactory();
  }
}
