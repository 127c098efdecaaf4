/*
 * Exposes PropsDaoModule's globalPropsDao binding to Dagger. get resolves a PropsDatabaseAccessor
 * and hands it to PropsDaoModule's single INSTANCE, which returns the DAO. The qualifier metadata
 * shows that the accessor must be the one bound under PropsDbAccessor, and the Singleton scope
 * means one DAO is kept.
 */
package com.torbelix.android.repo.props;

import com.torbelix.android.repo.props.dao.GlobalPropsDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.torbelix.android.repo.props.PropsDaoModule.PropsDbAccessor")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PropsDaoModule_GlobalPropsDaoFactory implements Factory<GlobalPropsDao> {
  public final Provider<PropsDatabaseAccessor> accessorProvider;

  public PropsDaoModule_GlobalPropsDaoFactory(
      Provider<PropsDatabaseAccessor> accessorProvider) {
    this.accessorProvider = accessorProvider;
  }

  @Override
  public GlobalPropsDao get() {
    // The accessor is resolved on each call; reuse comes from the singleton scope, not from this
    // method.
    return globalPropsDao(accessorProvider.get());
  }

  public static PropsDaoModule_GlobalPropsDaoFactory create(
      Provider<PropsDatabaseAccessor> accessorProvider) {
    return new PropsDaoModule_GlobalPropsDaoFactory(accessorProvider);
  }

  public static GlobalPropsDao globalPropsDao(PropsDatabaseAccessor accessor) {
    // A null DAO from the module makes checkNotNullFromProvides throw instead of injecting null.
    return Preconditions.checkNotNullFromProvides(PropsDaoModule.INSTANCE.globalPropsDao(accessor));
  }
}
