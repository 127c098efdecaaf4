/*
 * Relays the activity's context-available callback to injectIfNeeded, so dependency injection into
 * the ATentaActivity runs once the activity has a Context.
 */
package com.torbelix.android.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class ATentaActivityContextListener implements OnContextAvailableListener {
  public final Hilt_ATentaActivity activity;

  public ATentaActivityContextListener(ATentaActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    activity.injectIfNeeded();
  }
}
