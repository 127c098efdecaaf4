/*
 * Application base class that builds the dependency graph lazily and injects the application once.
 * The component supplier runs when the component manager first asks for the graph, and it passes
 * this application in as the context module. onCreate triggers that build, injects, and then hands
 * on to the parent class.
 */
package com.torbelix.android;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TentaApplication extends ATentaApplication implements GeneratedComponentManagerHolder {
  public boolean injected = false;

  public final ApplicationComponentManager applicationComponentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerTentaApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_TentaApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return applicationComponentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // The flag keeps a repeated onCreate from injecting twice. Injection runs before
    // super.onCreate, so injected fields are ready to use there.
    if (!injected) {
      injected = true;
      ((TentaApplication_GeneratedInjector) generatedComponent()).injectTentaApplication(UnsafeCasts.<TentaApplication>unsafeCast(this));
    }
    super.onCreate();
  }
}
