/*
 * Base for DevelopersFragment, built on ASettingsPageFragment, that swaps the fragment's context
 * for a component-aware wrapper and runs injection once, on first attach. ensureComponentContext
 * builds the wrapper lazily, and getContext and onGetLayoutInflater hand it out. inject casts this
 * object to DevelopersFragment before injecting, so only that subclass may extend this base.
 */
package com.torbelix.android.fragments.main.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A fragment that supports Hilt dependency injection.
 */
public abstract class Hilt_DevelopersFragment extends ASettingsPageFragment {
  public ContextWrapper componentContext;

  public boolean getContextFixDisabled;

  public boolean injected = false;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A retained fragment reattached to another activity would keep a wrapper tied to the old
    // activity, so that case throws instead.
    Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    ensureComponentContext();
    inject();
  }

  @Override
  public Context getContext() {
    // Returns null while detached unless the context fix flag is disabled, in which case the
    // cached wrapper is returned.
    if (super.getContext() == null && !getContextFixDisabled) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  public final void ensureComponentContext() {
    if (componentContext == null) {
      componentContext =
          FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment = */ this);
      getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void inject() {
    if (!injected) {
      // The flag is set before injecting, so repeated attaches do nothing even if the first
      // injection threw.
      injected = true;
      ((DevelopersFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this))
          .generatedComponent()).injectDevelopersFragment(UnsafeCasts.<DevelopersFragment>unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context wrapper tied to this fragment rather than the plain inflater
    // context.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, /* fragment = */ this));
  }
}
