/*
 * Shows or hides the AppBarLayout inside an activity's CoordinatorLayout, with an optional
 * vertical slide. Both public methods act only when the implementer is a ComponentActivity. They
 * launch on its lifecycleScope once it is at least created, then find the app bar and content view
 * through extractAppBarLayout. A temporary LayoutTransition is installed before the visibility
 * change that triggers it, and it removes itself when its animation ends. The content view's
 * behavior is switched at the same time, so the content either sits below the bar or takes its
 * space.
 */
package com.pritario.appsdk

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.Job

interface AppBar {
    //  CoordinatorLayout holding the AppBarLayout and the content view
    val coordinatorLayout: CoordinatorLayout

    /**
     * Returns the launched Job, or null with no effect when the implementer is not a
     * ComponentActivity. A layout that fails the extractAppBarLayout check throws inside the
     * coroutine, so no exception reaches the caller of this method.
     */
    fun showAppBar(animationDuration: Long = 0) = (this as? ComponentActivity)
        ?.lifecycleScope
        ?.launchWhenCreated {
            val (appBarLayout, applicationView) = extractAppBarLayout(coordinatorLayout)
                ?: throw IllegalArgumentException("CoordinatorLayout must have AppBarLayout and exactly two child nodes")

            SymLog.d(
                "appsdk", "appbar ${appBarLayout.isShown} " +
                        "${appBarLayout.height} ${appBarLayout.top} ${appBarLayout.bottom}"
            )

            if (animationDuration > 0) {
                // Installed only for a positive duration; with 0 the visibility change below
                // happens instantly. The animator slides the bar from its own height above down to
                // 0: a 168 px bar starts at translationY -168. The height is read now, so a bar
                // that has not been measured yet gives 0 and no visible slide.
                coordinatorLayout.layoutTransition = LayoutTransition().apply {
                    setDuration(LayoutTransition.APPEARING, animationDuration)
                    setAnimator(
                        LayoutTransition.APPEARING,
                        ObjectAnimator.ofFloat(
                            null,
                            View.TRANSLATION_Y, -appBarLayout.height.toFloat(), 0f
                        )
                    )
                    // We need to unset the LayoutTransition after the animation
                    addTransitionListener(object : LayoutTransition.TransitionListener {
                        override fun startTransition(
                            transition: LayoutTransition?,
                            container: ViewGroup?,
                            view: View?,
                            transitionType: Int
                        ) {
                        }

                        override fun endTransition(
                            transition: LayoutTransition?,
                            container: ViewGroup?,
                            view: View?,
                            transitionType: Int
                        ) {
                            if (transitionType == LayoutTransition.APPEARING) {
                                // Clearing the transition here stops later child changes in the
                                // CoordinatorLayout from being animated with this animator.
                                coordinatorLayout.layoutTransition = null
                            }
                        }
                    })
                }
            }
            (applicationView.layoutParams as CoordinatorLayout.LayoutParams).behavior =
                AppBarLayout.ScrollingViewBehavior()
            // Set last, because the change to VISIBLE is what makes an installed LayoutTransition
            // run its APPEARING animation. The ScrollingViewBehavior set just before this lays the
            // content view out below the bar.
            appBarLayout.visibility = View.VISIBLE

        }

    /**
     * Mirrors showAppBar, with the same ComponentActivity and layout requirements and the same
     * null return otherwise.
     */
    fun hideAppBar(animationDuration: Long = 0) = (this as? ComponentActivity)
        ?.lifecycleScope
        ?.launchWhenCreated {
            val (appBarLayout, applicationView) = extractAppBarLayout(coordinatorLayout)
                ?: throw IllegalArgumentException("CoordinatorLayout must have AppBarLayout and exactly two child nodes")

            SymLog.d(
                "appsdk", "appbar ${appBarLayout.isShown} " +
                        "${appBarLayout.height} ${appBarLayout.top} ${appBarLayout.bottom}"
            )
            if (animationDuration > 0) {
                coordinatorLayout.layoutTransition = LayoutTransition().apply {
                    setDuration(LayoutTransition.DISAPPEARING, animationDuration)
                    // Slides the bar from 0 up by its height while it disappears: 0 to -168 for a
                    // 168 px bar.
                    setAnimator(
                        LayoutTransition.DISAPPEARING,
                        ObjectAnimator.ofFloat(null, View.TRANSLATION_Y, 0f, -appBarLayout.height.toFloat()))
                    addTransitionListener(object : LayoutTransition.TransitionListener {
                        override fun startTransition(
                            transition: LayoutTransition?,
                            container: ViewGroup?,
                            view: View?,
                            transitionType: Int
                        ) {
                        }

                        override fun endTransition(
                            transition: LayoutTransition?,
                            container: ViewGroup?,
                            view: View?,
                            transitionType: Int
                        ) {
                            if (transitionType == LayoutTransition.DISAPPEARING) {
                                // Removed after the DISAPPEARING run for the same reason as in
                                // showAppBar.
                                coordinatorLayout.layoutTransition = null
                            }
                        }
                    })
                }
            }
            (applicationView.layoutParams as CoordinatorLayout.LayoutParams).behavior = null
            // Removing the behavior just before this lets the content view fill the freed space.
            // GONE triggers the DISAPPEARING animation when one is installed.
            appBarLayout.visibility = View.GONE
        }

    /**
     * Returns the app bar and the content view. Returns null when the non-Snackbar children are
     * not exactly two, or when the non-bar child is not a ViewGroup. Snackbar layouts are skipped
     * because a shown Snackbar can be attached as an extra child of this CoordinatorLayout.
     */
    private fun extractAppBarLayout(layout: CoordinatorLayout): Pair<AppBarLayout, ViewGroup>? {
        var pair: Pair<AppBarLayout, ViewGroup>? = null

        val children = layout.children.filter { it !is Snackbar.SnackbarLayout }
        if (children.count() != 2) { // do not count SnackbarLayout
            // The logged count is childCount, which includes any Snackbar children that the check
            // above ignored.
            SymLog.w(
                "AppSdk",
                "Found ${layout.childCount} children. $layout -> ${
                    layout.children.joinToString { child -> child.toString() }
                }"
            )
        } else {
            val appBarLayout = children.first { it is AppBarLayout } as? AppBarLayout
            val view = children.first { it !is AppBarLayout } as? ViewGroup
            if (appBarLayout != null && view != null) pair = Pair(appBarLayout, view)
        }
        return pair
    }
}
