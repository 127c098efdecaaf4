/*
 * Builds MetaFsEncryptionManager objects from three providers: the application Context, an
 * EncryptionManager, and a function that takes a no-argument callback. The constructor only stores
 * the providers. get() pulls one value from each and passes them through newInstance, which can
 * also be called directly when the dependencies are already at hand.
 */
package com.torbelix.android.pincode.encryption;

import android.content.Context;

import com.torbelix.android.encryption.EncryptionManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MetaFsEncryptionManager_Factory implements Factory<MetaFsEncryptionManager> {
  public final Provider<Context> contextProvider;

  public final Provider<EncryptionManager> encryptionManagerProvider;

  // Supplies a function that accepts a Function0<Unit> callback; the manager receives it
  // unchanged.
  public final Provider<Function1<? super Function0<Unit>, Unit>> functionProvider;

  public MetaFsEncryptionManager_Factory(Provider<Context> contextProvider,
      Provider<EncryptionManager> encryptionManagerProvider,
      Provider<Function1<? super Function0<Unit>, Unit>> functionProvider) {
    this.contextProvider = contextProvider;
    this.encryptionManagerProvider = encryptionManagerProvider;
    // Construction only stores the providers; no value is obtained until get() runs.
    this.functionProvider = functionProvider;
  }

  @Override
  public MetaFsEncryptionManager get() {
    // Every call reads each provider again and constructs a new manager, because nothing in this
    // class caches the result.
    return newInstance(contextProvider.get(), encryptionManagerProvider.get(), functionProvider.get());
  }

  public static MetaFsEncryptionManager_Factory create(Provider<Context> contextProvider,
      Provider<EncryptionManager> encryptionManagerProvider,
      Provider<Function1<? super Function0<Unit>, Unit>> functionProvider) {
    return new MetaFsEncryptionManager_Factory(contextProvider, encryptionManagerProvider, functionProvider);
  }

  public static MetaFsEncryptionManager newInstance(Context context,
      EncryptionManager encryptionManager,
      Function1<? super Function0<Unit>, Unit> function) {
    return new MetaFsEncryptionManager(context, encryptionManager, function);
  }
}
