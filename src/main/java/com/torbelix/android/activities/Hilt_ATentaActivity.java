/*
 * Base activity that wires ATentaActivity into Hilt. The constructor registers a listener that
 * calls injectIfNeeded when a Context becomes available, and injectIfNeeded fetches the generated
 * injector from the lazily built component. componentManager is created at most once, through
 * double-checked locking on componentManagerLock, and the injected flag limits injection to one
 * run per instance.
 */
package com.torbelix.android.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ATentaActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_ATentaActivity() {
    // The cast requires every concrete subclass to be an ATentaActivity, or construction throws
    // ClassCastException.
    addOnContextAvailableListener(new ATentaActivityContextListener((ATentaActivity) this));
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  public void injectIfNeeded() {
    if (!injected) {
      // Set before the injector runs, so a nested or repeated call skips injection.
      injected = true;
      ((ATentaActivity_GeneratedInjector) generatedComponent()).injectATentaActivity(UnsafeCasts.<ATentaActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that Hilt view models resolve through this activity's
    // component.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
