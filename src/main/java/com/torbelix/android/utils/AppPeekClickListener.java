package com.torbelix.android.utils;

import android.view.View;

import com.torbelix.android.repo.AppVM;

/**
 * Click listener that calls {@link AppVM}'s peekInMain on every click.
 */
public final class AppPeekClickListener implements View.OnClickListener {

  // region IMPLEMENTATION - ON CLICK
  @Override
  public final void onClick(View v) {
    int state = DeveloperUtils.BuildConfigDeveloperUtils.state;
    // Runs on every click, whichever view was clicked; v is never read.
    AppVM.Companion.peekInMain();
  }

  // endregion IMPLEMENTATION - ON CLICK
}
