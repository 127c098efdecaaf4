/*
 * Produces the char[] bound under the DbKey qualifier by passing the injected PinEncryptionManager
 * to DbKeyModule.INSTANCE.provideDbKey. Each get() resolves the manager from its provider and
 * calls the static provideDbKey.
 */
package com.torbelix.android.repo;

import com.torbelix.android.pincode.encryption.PinEncryptionManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.torbelix.android.repo.DbKeyModule.DbKey")
@DaggerGenerated
public final class DbKeyModule_ProvideDbKeyFactory implements Factory<char[]> {
  public final Provider<PinEncryptionManager> managerProvider;

  public DbKeyModule_ProvideDbKeyFactory(Provider<PinEncryptionManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public char[] get() {
    return provideDbKey(managerProvider.get());
  }

  public static DbKeyModule_ProvideDbKeyFactory create(
      Provider<PinEncryptionManager> managerProvider) {
    return new DbKeyModule_ProvideDbKeyFactory(managerProvider);
  }

  public static char[] provideDbKey(PinEncryptionManager manager) {
    // A null key from the module fails here with an exception instead of reaching the consumer;
    // the returned array is handed over as is, with no copy made by this method.
    return Preconditions.checkNotNullFromProvides(DbKeyModule.INSTANCE.provideDbKey(manager));
  }
}
