/*
 * Supplies the IoDispatcher-qualified CoroutineDispatcher; get() and the static
 * providesIoDispatcher both route to DispatcherModule.INSTANCE, and the binding carries no scope.
 */
package com.torbelix.android.repo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.torbelix.android.repo.IoDispatcher")
@DaggerGenerated
public final class DispatcherModule_ProvidesIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesIoDispatcher();
  }

  public static DispatcherModule_ProvidesIoDispatcherFactory create() {
    return IoDispatcherFactoryHolder.INSTANCE;
  }

  public static CoroutineDispatcher providesIoDispatcher() {
    // Rejects a null dispatcher from the module at the point of provision, with an exception,
    // rather than passing null on to the class being injected.
    return Preconditions.checkNotNullFromProvides(DispatcherModule.INSTANCE.providesIoDispatcher());
  }

  public static final class IoDispatcherFactoryHolder {
    public static final DispatcherModule_ProvidesIoDispatcherFactory INSTANCE = new DispatcherModule_ProvidesIoDispatcherFactory();
  }
}
