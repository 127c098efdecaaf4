/*
 * Wraps each addView overload of TabLayout in a try block: a description of the child, plus any
 * index, params or size, goes to logv before delegating to TabLayout. If TabLayout throws
 * IllegalArgumentException, it goes to loge and a wrapped IllegalArgumentException is recorded in
 * Crashlytics. It is not rethrown, so the caller returns normally. The addViewInLayout overrides
 * only delegate.
 */
package com.torbelix.android.fragments.vault.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics

// add extra logging
class VaultTabLayout : TabLayout {
    /**
     * The constructors mirror TabLayout's, so the view can be built in code or inflated from XML,
     * with or without a default style attribute.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun addView(child: View) {
        try {
            logv { "adding view $child" }
            super.addView(child)
        } catch (exc: IllegalArgumentException) {
            // Only IllegalArgumentException is caught, so any other exception from super.addView
            // still reaches the caller.
            loge { exc }
            // The new exception keeps the original as its cause, so the report carries both the
            // child description and the original stack.
            FirebaseCrashlytics.getInstance()
                .recordException(IllegalArgumentException("adding view %s".format(child), exc))
        }
    }

    /**
     * Unlike the addView overloads, failures here reach the caller unchanged.
     */
    override fun addViewInLayout(child: View, index: Int, params: ViewGroup.LayoutParams): Boolean {
        return super.addViewInLayout(child, index, params)
    }

    override fun addViewInLayout(child: View, index: Int, params: ViewGroup.LayoutParams, preventRequestLayout: Boolean): Boolean {
        return super.addViewInLayout(child, index, params, preventRequestLayout)
    }

    override fun addView(child: View, index: Int) {
        try {
            logv { "adding view at $index: $child" }
            super.addView(child, index)
        } catch (exc: IllegalArgumentException) {
            loge { exc }
            FirebaseCrashlytics.getInstance()
                .recordException(IllegalArgumentException("adding view at %s: %s".format(index, child), exc))
        }
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        try {
            logv { "adding view with $params: $child" }
            super.addView(child, params)
        } catch (exc: IllegalArgumentException) {
            loge { exc }
            FirebaseCrashlytics.getInstance()
                .recordException(IllegalArgumentException("adding view with %s: %s".format(params, child), exc))
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        try {
            logv { "adding view at $index with $params: $child" }
            super.addView(child, index, params)
        } catch (exc: IllegalArgumentException) {
            loge { exc }
            FirebaseCrashlytics.getInstance()
                .recordException(IllegalArgumentException("adding view at %s with %s: %s".format(index, params, child), exc))
        }
    }

    /**
     * Sizes are logged as given, so MATCH_PARENT appears as -1.
     */
    override fun addView(child: View, width: Int, height: Int) {
        try {
            logv { "adding view with $width x $height: $child" }
            super.addView(child, width, height)
        } catch (exc: IllegalArgumentException) {
            loge { exc }
            FirebaseCrashlytics.getInstance()
                .recordException(IllegalArgumentException("adding view with %s x %s: %s".format(width, height, child), exc))
        }
    }
}
