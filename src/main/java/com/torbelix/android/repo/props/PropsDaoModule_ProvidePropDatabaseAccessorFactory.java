/*
 * Produces the PropsDatabaseAccessor bound under the PropsDbAccessor qualifier, which the three
 * props DAO factories consume. get resolves an application Context and a character-array database
 * key (qualified as DbKey) and passes both to PropsDaoModule.INSTANCE. The Singleton scope means
 * the component keeps one accessor, so every DAO built from it shares it.
 */
package com.torbelix.android.repo.props;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "com.torbelix.android.repo.props.PropsDaoModule.PropsDbAccessor",
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "com.torbelix.android.repo.DbKeyModule.DbKey"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PropsDaoModule_ProvidePropDatabaseAccessorFactory implements Factory<PropsDatabaseAccessor> {
  // The context is resolved under the ApplicationContext qualifier, so it is the application
  // context, not an activity.
  public final Provider<Context> contextProvider;

  // The key is a char[] taken from the DbKey binding; it is passed on to the module without being
  // changed.
  public final Provider<char[]> dbKeyProvider;

  public PropsDaoModule_ProvidePropDatabaseAccessorFactory(Provider<Context> contextProvider,
      Provider<char[]> dbKeyProvider) {
    this.contextProvider = contextProvider;
    this.dbKeyProvider = dbKeyProvider;
  }

  @Override
  public PropsDatabaseAccessor get() {
    // Both providers are resolved on each call, in the order context then key.
    return providePropDatabaseAccessor(contextProvider.get(), dbKeyProvider.get());
  }

  public static PropsDaoModule_ProvidePropDatabaseAccessorFactory create(
      Provider<Context> contextProvider, Provider<char[]> dbKeyProvider) {
    return new PropsDaoModule_ProvidePropDatabaseAccessorFactory(contextProvider, dbKeyProvider);
  }

  public static PropsDatabaseAccessor providePropDatabaseAccessor(Context context, char[] dbKey) {
    // A null accessor from the module makes checkNotNullFromProvides throw.
    return Preconditions.checkNotNullFromProvides(PropsDaoModule.INSTANCE.providePropDatabaseAccessor(context, dbKey));
  }
}
