/*
 * Exposes PropsDaoModule's vpnPropsDao binding to Dagger. get resolves the
 * PropsDbAccessor-qualified PropsDatabaseAccessor and passes it to PropsDaoModule.INSTANCE for the
 * DAO. The Singleton scope metadata tells the component to keep one DAO instance.
 */
package com.torbelix.android.repo.props;

import com.torbelix.android.repo.props.dao.VpnPropsDao;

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
public final class PropsDaoModule_VpnPropsDaoFactory implements Factory<VpnPropsDao> {
  public final Provider<PropsDatabaseAccessor> accessorProvider;

  public PropsDaoModule_VpnPropsDaoFactory(Provider<PropsDatabaseAccessor> accessorProvider) {
    this.accessorProvider = accessorProvider;
  }

  @Override
  public VpnPropsDao get() {
    // The accessor is resolved on each call; reuse comes from the singleton scope.
    return vpnPropsDao(accessorProvider.get());
  }

  public static PropsDaoModule_VpnPropsDaoFactory create(
      Provider<PropsDatabaseAccessor> accessorProvider) {
    return new PropsDaoModule_VpnPropsDaoFactory(accessorProvider);
  }

  public static VpnPropsDao vpnPropsDao(PropsDatabaseAccessor accessor) {
    // checkNotNullFromProvides throws if the module returns a null DAO.
    return Preconditions.checkNotNullFromProvides(PropsDaoModule.INSTANCE.vpnPropsDao(accessor));
  }
}
