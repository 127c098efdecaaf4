/*
 * Supplies the process-name String bound under the ProcessName qualifier by delegating to
 * ProcessModule.INSTANCE. The factory holds no state, so one shared instance serves every create()
 * call.
 */
package com.torbelix.android.process;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("com.avast.android.utils.app.ProcessName")
@ScopeMetadata("javax.inject.Singleton")
public final class ProcessModule_ProvideAppProcessNameFactory implements Factory<String> {
  @Override
  public String get() {
    return provideAppProcessName();
  }

  public static ProcessModule_ProvideAppProcessNameFactory create() {
    return ProcessNameFactoryHolder.INSTANCE;
  }

  public static String provideAppProcessName() {
    // checkNotNullFromProvides throws if the module returns null, so injection sites never receive
    // a null name from this binding.
    return Preconditions.checkNotNullFromProvides(ProcessModule.INSTANCE.provideAppProcessName());
  }

  public static final class ProcessNameFactoryHolder {
    public static final ProcessModule_ProvideAppProcessNameFactory INSTANCE = new ProcessModule_ProvideAppProcessNameFactory();
  }
}
