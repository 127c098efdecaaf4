/*
 * Builds a PrefPropsRepository for Dagger from a PrefPropsDao. get resolves the DAO through its
 * provider and passes it to newInstance. create wraps a provider, and newInstance builds the
 * repository directly. The Singleton scope metadata tells the component to keep one repository
 * instance.
 */
package com.torbelix.android.repo.props;

import com.torbelix.android.repo.props.dao.PrefPropsDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PrefPropsRepository_Factory implements Factory<PrefPropsRepository> {
  // A Provider is held so the DAO is only resolved when get runs.
  public final Provider<PrefPropsDao> daoProvider;

  public PrefPropsRepository_Factory(Provider<PrefPropsDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public PrefPropsRepository get() {
    return newInstance(daoProvider.get());
  }

  public static PrefPropsRepository_Factory create(Provider<PrefPropsDao> daoProvider) {
    return new PrefPropsRepository_Factory(daoProvider);
  }

  public static PrefPropsRepository newInstance(PrefPropsDao dao) {
    return new PrefPropsRepository(dao);
  }
}
