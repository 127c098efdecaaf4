/*
 * Connects Hilt field injection to VaultDownloadSettingsFragment's attach callbacks. On either
 * onAttach, the host context is wrapped once in a ContextWrapper tied to the fragment's component,
 * and the fragment's injector is then called once, guarded by the injected flag. The cached
 * wrapper is what getContext returns and what the layout inflater is cloned with, so view
 * inflation and lookups go through the component rather than the bare activity.
 */
package com.torbelix.android.fragments.vault.downloads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.torbelix.android.fragments.vault.VaultBaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_VaultDownloadSettingsFragment extends VaultBaseFragment {
  public ContextWrapper componentContext;

  public boolean injected = false;

  public boolean contextFixDisabled;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @CallSuper
  @Override
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The check passes on the first attach, when no wrapper exists yet, or on a re-attach to the
    // same activity; any other activity throws.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public Context getContext() {
    // After detach, super.getContext() is null; unless the fix is disabled this mirrors that null,
    // otherwise the old wrapper is still returned.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return componentContext;
  }

  public final void initContextWrapper() {
    // Null only before the first attach or getContext, so the wrapper is created lazily and never
    // replaced afterwards.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void inject() {
    if (!injected) {
      // Flipped first so that a second onAttach, such as the Activity overload after the Context
      // one, does not inject again.
      injected = true;
      ((VaultDownloadSettingsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectVaultDownloadSettingsFragment((VaultDownloadSettingsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Returns an inflater bound to the component's context.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
