/*
 * Base fragment that wires dependency injection into the fragment lifecycle. On the first attach,
 * through either onAttach overload, it builds a wrapped context, then asks a lazily created
 * FragmentComponentManager for its component, casts it to ImageViewFragment_GeneratedInjector and
 * fills the subclass's fields. The injected flag keeps that to once per instance. After attach,
 * getContext and onGetLayoutInflater hand out contexts wrapped by the same manager, and ViewModel
 * creation goes through Hilt's fragment factory with the default factory as the fallback.
 */
package com.torbelix.android.fragments.vault.viewers.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ImageViewFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Null until the first attach, then created once by ensureContextWrapper and reused;
     * getContext returns this wrapper rather than the raw base context.
     */
    public ContextWrapper contextWrapper;

    /**
     * Read once, when the wrapper is created; getContext uses it to decide whether a detached
     * fragment still hands out the cached wrapper.
     */
    public boolean contextFixDisabled;

    /**
     * Volatile, so a thread that sees a non-null value also sees a fully constructed manager under
     * the double-checked locking below.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        // One attach can call both onAttach overloads; setting the flag before injecting makes the
        // second call skip injection.
        if (!injected) {
            injected = true;
            ((ImageViewFragment_GeneratedInjector) generatedComponent()).injectImageViewFragment(UnsafeCasts.<ImageViewFragment>unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The first null test avoids taking the lock once the manager exists; the second test,
        // inside the lock, stops two racing threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @MainThread
    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A wrapper left over from an earlier attach must belong to this same activity; a fragment
        // reattached to a new activity fails this check.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments" +
                        " should not be retained.");
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            ((ImageViewFragment_GeneratedInjector) generatedComponent()).injectImageViewFragment(UnsafeCasts.<ImageViewFragment>unsafeCast(this));
        }
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Calls super.getContext() because the overridden getContext calls back into this
            // method, which would recurse while the wrapper is still null.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Once detached, the base context is null and null is returned; with the fix disabled, the
        // cached wrapper keeps being returned instead.
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the wrapped context, so views inflated by this fragment see
        // that context instead of the plain one.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
