/*
 * Builds DbBridge objects from three providers: the application-qualified Context, the main
 * database accessor and the props database accessor. create() wraps the providers, and get() pulls
 * one value from each in constructor order and hands them to newInstance, which calls the DbBridge
 * constructor directly.
 */
package com.torbelix.android.repo;

import android.content.Context;

import com.torbelix.android.repo.main.MainDatabaseAccessor;
import com.torbelix.android.repo.props.PropsDatabaseAccessor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DbBridge_Factory implements Factory<DbBridge> {
  public final Provider<Context> contextProvider;

  public final Provider<MainDatabaseAccessor> accessorProvider;

  public final Provider<PropsDatabaseAccessor> propsAccessorProvider;

  public DbBridge_Factory(Provider<Context> contextProvider,
      Provider<MainDatabaseAccessor> accessorProvider,
      Provider<PropsDatabaseAccessor> propsAccessorProvider) {
    this.contextProvider = contextProvider;
    this.accessorProvider = accessorProvider;
    this.propsAccessorProvider = propsAccessorProvider;
  }

  @Override
  public DbBridge get() {
    // Each get() asks every provider anew and builds a fresh DbBridge; this class does no caching
    // of its own despite the Singleton scope metadata.
    return newInstance(contextProvider.get(), accessorProvider.get(), propsAccessorProvider.get());
  }

  public static DbBridge_Factory create(Provider<Context> contextProvider,
      Provider<MainDatabaseAccessor> accessorProvider,
      Provider<PropsDatabaseAccessor> propsAccessorProvider) {
    return new DbBridge_Factory(contextProvider, accessorProvider, propsAccessorProvider);
  }

  /**
   * Takes resolved values rather than providers, so callers already holding the three objects can
   * build a DbBridge without a factory.
   */
  public static DbBridge newInstance(Context context, MainDatabaseAccessor accessor,
      PropsDatabaseAccessor propsAccessor) {
    return new DbBridge(context, accessor, propsAccessor);
  }
}
