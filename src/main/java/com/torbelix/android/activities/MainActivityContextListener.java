/*
 * Calls injectIfNeeded on the held activity when the activity reports that a Context is available,
 * so its dependency injection runs at that point.
 */
package com.torbelix.android.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class MainActivityContextListener implements OnContextAvailableListener {
  public final Hilt_MainActivity activity;

  public MainActivityContextListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    activity.injectIfNeeded();
  }
}
