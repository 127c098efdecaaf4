/*
 * Creates a new WebShieldViewModel through its no-argument constructor on every get(), while the
 * factory itself is one shared, stateless instance kept in InstanceHolder.
 */
package com.torbelix.android.webshield;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The empty scope metadata marks the binding as unscoped, so no view model is reused between
 * requests.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WebShieldViewModel_Factory implements Factory<WebShieldViewModel> {
  @Override
  public WebShieldViewModel get() {
    return newInstance();
  }

  public static WebShieldViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WebShieldViewModel newInstance() {
    return new WebShieldViewModel();
  }

  public static final class InstanceHolder {
    public static final WebShieldViewModel_Factory INSTANCE = new WebShieldViewModel_Factory();
  }
}
