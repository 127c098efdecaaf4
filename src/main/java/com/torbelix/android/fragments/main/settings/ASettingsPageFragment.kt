/*
 * Base class for settings pages. The lifecycle hooks call setupItems once the view exists and
 * updateItems on every resume. A busy counter wraps that work: onCreate raises it, onViewCreated
 * lowers it just before setupItems, and onResume raises and lowers it around updateItems.
 */
package com.torbelix.android.fragments.main.settings

import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController

import com.google.android.material.appbar.MaterialToolbar
import com.torbelix.android.fragments.main.AMainFragment

import kotlin.math.max

/** An abstract super class for global settings pages  */
abstract class ASettingsPageFragment : AMainFragment() {
    /** The busy counter.  */
    private var busyCount = 0

    override val themeResource: Int
        get() = com.torbelix.android.ui.R.style.TentaTheme_DarkActionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks the page busy from creation until onViewCreated has found the toolbar and is about
        // to build the items.
        adjustBusyCount(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appToolbar: Toolbar = view.findViewById<MaterialToolbar>(com.torbelix.android.core.R.id.app_toolbar)
        // The toolbar's navigation icon pops one destination off the navigation stack.
        appToolbar.setNavigationOnClickListener { v: View -> findNavController().navigateUp() }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // accessibilityPaneTitle exists only from API 28 (P), so older devices skip this step.
            view.accessibilityPaneTitle = appToolbar.title
        }
        adjustBusyCount(false)
        setupItems(view)
    }

    override fun onResume() {
        super.onResume()
        adjustBusyCount(true)
        updateItems()
        adjustBusyCount(false)
    }

    /**
     * Sets the up the items.
     *
     * @param view the view
     */
    abstract fun setupItems(view: View)

    /** Updates the items.  */
    abstract fun updateItems()

    /**
     * Adjusts the busy counter.
     *
     * @param add operation mode add
     */
    fun adjustBusyCount(add: Boolean) {
        // Clamped at zero, so an extra decrement cannot make the count negative. From 0, add=false
        // gives max(0, -1) = 0, and a later add=true gives 1.
        busyCount = max(0, busyCount + if (add) 1 else -1)
    }
}
