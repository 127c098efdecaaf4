/*
 * Stateless Dagger factory for AmpWorkManager. get forwards to the static provideAmpManger, which
 * calls AmpModule.INSTANCE and checks the result, and create returns the one InstanceHolder
 * factory.
 */
package com.torbelix.android.amp;

import com.torbelix.android.amp.tiles.logic.AmpWorkManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AmpModule_ProvideAmpMangerFactory implements Factory<AmpWorkManager> {
  @Override
  public AmpWorkManager get() {
    return provideAmpManger();
  }

  public static AmpModule_ProvideAmpMangerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AmpWorkManager provideAmpManger() {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // AmpWorkManager.
    return Preconditions.checkNotNullFromProvides(AmpModule.INSTANCE.provideAmpManger());
  }

  public static final class InstanceHolder {
    public static final AmpModule_ProvideAmpMangerFactory INSTANCE = new AmpModule_ProvideAmpMangerFactory();
  }
}
