/*
 * Base for AppearanceFragment that wraps its context in a component-aware ContextWrapper and
 * injects the fragment once, on first attach. Both onAttach overloads build the wrapper through
 * ensureComponentContext and then call inject. Later getContext and layout inflater calls
 * therefore see the wrapped context. inject casts this object to AppearanceFragment, so only that
 * subclass can extend this base.
 */
package com.torbelix.android.fragments.main.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.torbelix.android.fragments.main.AMainFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A fragment that supports Hilt dependency injection.
 */
public abstract class Hilt_AppearanceFragment extends AMainFragment {
  public ContextWrapper componentContext;

  /**
   * This flag is read once, when the wrapper is first built, and decides whether getContext
   * returns null while the fragment is detached.
   */
  public boolean getContextFixDisabled;

  /**
   * Guards inject so that attaching again, or calling both onAttach overloads, does not run
   * injection a second time.
   */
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
    // Rejects reattaching to a different activity, because a wrapper already bound to one activity
    // is never rebuilt.
    Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    ensureComponentContext();
    inject();
  }

  public final void ensureComponentContext() {
    if (componentContext == null) {
      componentContext =
          FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment = */ this);
      getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With the fix enabled, a detached fragment reports a null context instead of the cached
    // wrapper; with the fix disabled, the wrapper is still returned.
    if (super.getContext() == null && !getContextFixDisabled) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public final void inject() {
    if (!injected) {
      // The flag is set before the call, so if injection throws, a later attach will not retry it.
      injected = true;
      ((AppearanceFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this))
          .generatedComponent()).injectAppearanceFragment(UnsafeCasts.<AppearanceFragment>unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, /* fragment = */ this));
  }
}
