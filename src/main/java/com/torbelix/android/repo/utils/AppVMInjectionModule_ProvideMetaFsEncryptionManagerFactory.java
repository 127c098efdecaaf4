/*
 * Builds a MetaFsEncryptionManager for Dagger by pulling a Context and an EncryptionManager from
 * their providers and handing both to AppVMInjectionModule.INSTANCE. get() resolves both
 * dependencies on each call and forwards them to the static provide method, which callers can also
 * use directly with arguments they already hold. The factory keeps no manager of its own, so any
 * reuse implied by the singleton scope metadata has to come from whatever wraps it.
 */
package com.torbelix.android.repo.utils;

import android.content.Context;

import com.torbelix.android.encryption.EncryptionManager;
import com.torbelix.android.pincode.encryption.MetaFsEncryptionManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppVMInjectionModule_ProvideMetaFsEncryptionManagerFactory implements Factory<MetaFsEncryptionManager> {
  /**
   * Supplies the Context argument; the qualifier metadata marks it as the application context
   * binding.
   */
  public final Provider<Context> contextProvider;

  public final Provider<EncryptionManager> encryptionManagerProvider;

  public AppVMInjectionModule_ProvideMetaFsEncryptionManagerFactory(
      Provider<Context> contextProvider, Provider<EncryptionManager> encryptionManagerProvider) {
    this.contextProvider = contextProvider;
    this.encryptionManagerProvider = encryptionManagerProvider;
  }

  @Override
  public MetaFsEncryptionManager get() {
    // Java evaluates arguments left to right, so the context is resolved before the encryption
    // manager.
    return provideMetaFsEncryptionManager(contextProvider.get(), encryptionManagerProvider.get());
  }

  public static AppVMInjectionModule_ProvideMetaFsEncryptionManagerFactory create(
      Provider<Context> contextProvider, Provider<EncryptionManager> encryptionManagerProvider) {
    return new AppVMInjectionModule_ProvideMetaFsEncryptionManagerFactory(contextProvider, encryptionManagerProvider);
  }

  public static MetaFsEncryptionManager provideMetaFsEncryptionManager(Context context,
      EncryptionManager encryptionManager) {
    // A null from the module throws NullPointerException here instead of reaching the injection
    // site.
    return Preconditions.checkNotNullFromProvides(AppVMInjectionModule.INSTANCE.provideMetaFsEncryptionManager(context, encryptionManager));
  }
}
