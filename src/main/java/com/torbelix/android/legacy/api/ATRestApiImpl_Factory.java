/*
 * Creates ATRestApiImpl, which has no dependencies, so every caller of create shares one stateless
 * factory, while get still builds a new instance each time.
 */
package com.torbelix.android.legacy.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ATRestApiImpl_Factory implements Factory<ATRestApiImpl> {
  @Override
  public ATRestApiImpl get() {
    return newInstance();
  }

  public static ATRestApiImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ATRestApiImpl newInstance() {
    return new ATRestApiImpl();
  }

  // The JVM creates INSTANCE only when this holder class is first used, on the first create call,
  // with no explicit locking.
  public static final class InstanceHolder {
    public static final ATRestApiImpl_Factory INSTANCE = new ATRestApiImpl_Factory();
  }
}
