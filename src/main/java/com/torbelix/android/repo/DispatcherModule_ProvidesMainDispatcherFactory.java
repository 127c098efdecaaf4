/*
 * Supplies the MainDispatcher-qualified CoroutineDispatcher from DispatcherModule.INSTANCE with no
 * scope. create() hands out one stateless instance kept in a nested holder class.
 */
package com.torbelix.android.repo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.torbelix.android.repo.MainDispatcher")
@DaggerGenerated
public final class DispatcherModule_ProvidesMainDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesMainDispatcher();
  }

  public static DispatcherModule_ProvidesMainDispatcherFactory create() {
    return MainDispatcherFactoryHolder.INSTANCE;
  }

  public static CoroutineDispatcher providesMainDispatcher() {
    return Preconditions.checkNotNullFromProvides(DispatcherModule.INSTANCE.providesMainDispatcher());
  }

  public static final class MainDispatcherFactoryHolder {
    /**
     * The JVM initialises this field once, on first access to the holder class, which makes
     * creation lazy and lets concurrent first callers see the same instance without explicit
     * locking.
     */
    public static final DispatcherModule_ProvidesMainDispatcherFactory INSTANCE = new DispatcherModule_ProvidesMainDispatcherFactory();
  }
}
