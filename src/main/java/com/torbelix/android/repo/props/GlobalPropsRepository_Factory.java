/*
 * Builds a GlobalPropsRepository for Dagger from a GlobalPropsDao. get resolves the DAO through
 * its provider and passes it to newInstance. create wraps a provider, and newInstance builds the
 * repository directly. The Singleton scope metadata tells the component to keep one repository
 * rather than call get every time.
 */
package com.torbelix.android.repo.props;

import com.torbelix.android.repo.props.dao.GlobalPropsDao;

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
public final class GlobalPropsRepository_Factory implements Factory<GlobalPropsRepository> {
  // A Provider is held instead of the DAO, so the DAO is resolved only when get runs.
  public final Provider<GlobalPropsDao> daoProvider;

  public GlobalPropsRepository_Factory(Provider<GlobalPropsDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public GlobalPropsRepository get() {
    return newInstance(daoProvider.get());
  }

  public static GlobalPropsRepository_Factory create(Provider<GlobalPropsDao> daoProvider) {
    return new GlobalPropsRepository_Factory(daoProvider);
  }

  public static GlobalPropsRepository newInstance(GlobalPropsDao dao) {
    return new GlobalPropsRepository(dao);
  }
}
