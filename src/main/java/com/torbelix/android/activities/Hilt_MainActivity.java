package com.torbelix.android.activities;

import dagger.hilt.internal.UnsafeCasts;

/**
 * MainActivity's injecting base, in the shape of Hilt_ATentaActivity that MainActivityContextListener calls:
 * injection runs once, when the activity's context is available.
 */
public abstract class Hilt_MainActivity extends ATentaActivity {

  public Hilt_MainActivity() {
    super();
    addOnContextAvailableListener(new MainActivityContextListener((MainActivity) this));
  }

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((MainActivity_GeneratedInjector) generatedComponent()).injectMainActivity(UnsafeCasts.<MainActivity>unsafeCast(this));
    }
  }
}
