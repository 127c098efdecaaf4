/*
 * Provides an app bar for vault screens that inflates its own toolbar, navigation bar and tab row
 * under a vault theme overlay and configures them from XML attributes. The attributes choose the
 * initially selected tab and whether the navigation bar is shown. attachToActivity then installs
 * the toolbar as the activity's action bar with an up button.
 */
package com.torbelix.android.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.torbelix.android.core.R
import com.torbelix.android.fragments.vault.utils.NavigationBar

class VaultAppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.appBarLayoutStyle
) : AppBarLayout(context, attrs, defStyleAttr) {

    /**
     * Must come before the findViewById properties below: Kotlin runs initializers and init blocks
     * in declaration order, so the views have to be inflated first.
     */
    init {
        inflate(
            ContextThemeWrapper(context,
                R.style.TentaTheme_Overlay_AppBar_Vault),
            R.layout.vault_appbar, this
        )
    }

    val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
    val navigationBar = findViewById<NavigationBar>(R.id.navigation_bar)
    val tabLayout = findViewById<TabLayout>(R.id.vault_tabs)

    /**
     * With the default of -1, getTabAt returns null, so the tab row keeps its layout visibility
     * and no tab is selected; a valid index reveals the row and selects that tab.
     */
    init {
        var selectedTab: Int
        var showNavigation: Boolean
        context.obtainStyledAttributes(attrs, com.torbelix.android.ui.R.styleable.VaultAppBar, defStyleAttr, 0).apply {
            selectedTab = getInt(com.torbelix.android.ui.R.styleable.VaultAppBar_vaultappbar_selected_tab, -1)
            showNavigation =
                getBoolean(com.torbelix.android.ui.R.styleable.VaultAppBar_vaultappbar_show_navigation, false)
            // Both values are copied out first because the TypedArray must not be used after
            // recycle.
            recycle()
        }
        val tab = tabLayout.getTabAt(selectedTab)
        if (tab != null) {
            tabLayout.visibility = View.VISIBLE
            tabLayout.selectTab(tab)
        }
        navigationBar.visibility = if (showNavigation) View.VISIBLE else View.GONE
    }

    fun attachToActivity(activity: AppCompatActivity) {
        activity.setSupportActionBar(toolbar)
        // supportActionBar is read after setSupportActionBar, so it wraps this toolbar when the
        // home icon and up arrow are enabled.
        activity.supportActionBar?.let {
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }
}
