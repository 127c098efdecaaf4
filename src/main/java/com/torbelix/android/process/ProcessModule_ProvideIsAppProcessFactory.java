/*
 * Supplies the IsAppProcess Boolean by delegating to ProcessModule.INSTANCE through one stateless,
 * shared factory instance.
 */
package com.torbelix.android.process;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("com.avast.android.utils.app.IsAppProcess")
@ScopeMetadata("javax.inject.Singleton")
public final class ProcessModule_ProvideIsAppProcessFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive boolean from provideIsAppProcess is autoboxed here to satisfy
    // Factory<Boolean>; no null check is needed because a primitive cannot be null.
    return provideIsAppProcess();
  }

  public static ProcessModule_ProvideIsAppProcessFactory create() {
    return IsAppProcessFactoryHolder.INSTANCE;
  }

  public static boolean provideIsAppProcess() {
    return ProcessModule.INSTANCE.provideIsAppProcess();
  }

  public static final class IsAppProcessFactoryHolder {
    public static final ProcessModule_ProvideIsAppProcessFactory INSTANCE = new ProcessModule_ProvideIsAppProcessFactory();
  }
}
