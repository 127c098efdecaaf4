/*
 * Exposes PropsDaoModule's prefPropsDao binding to Dagger. get resolves the
 * PropsDbAccessor-qualified PropsDatabaseAccessor and passes it to PropsDaoModule.INSTANCE, which
 * supplies the DAO. The Singleton scope metadata tells the component to keep one DAO.
 */
package com.torbelix.android.repo.props;

import com.torbelix.android.repo.props.dao.PrefPropsDao;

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
public final class PropsDaoModule_PrefPropsDaoFactory implements Factory<PrefPropsDao> {
  public final Provider<PropsDatabaseAccessor> accessorProvider;

  public PropsDaoModule_PrefPropsDaoFactory(
      Provider<PropsDatabaseAccessor> accessorProvider) {
    this.accessorProvider = accessorProvider;
  }

  @Override
  public PrefPropsDao get() {
    // The accessor is resolved on each call; reuse comes from the singleton scope.
    return prefPropsDao(accessorProvider.get());
  }

  public static PropsDaoModule_PrefPropsDaoFactory create(
      Provider<PropsDatabaseAccessor> accessorProvider) {
    return new PropsDaoModule_PrefPropsDaoFactory(accessorProvider);
  }

  public static PrefPropsDao prefPropsDao(PropsDatabaseAccessor accessor) {
    // checkNotNullFromProvides throws if the module returns a null DAO.
    return Preconditions.checkNotNullFromProvides(PropsDaoModule.INSTANCE.prefPropsDao(accessor));
  }
}
