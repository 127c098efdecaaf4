/*
 * Builds the browser address bar from an inflated layout: an editor plus five widgets kept in one
 * array. setupFor hides and deactivates every widget, then turns on the ones for a BrowserFragment
 * and initializes, themes and shows each of them. After that, only active widgets take part in
 * theming and click forwarding. Editing events from the editor swap which widgets are shown, but
 * only once the owner is Browser. setTheme tints the background and hands the theme to the editor
 * and to the active widgets.
 */
package com.torbelix.android.components.addressbar

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.components.AppBarTheme
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.ATentaFragment
import com.torbelix.android.fragments.main.BrowserFragment
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.utils.TentaImageUtils

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
class AddressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AddressBarEditor.Listener {
    /**
     * Stays null until setupFor gets a BrowserFragment, and onEditingChanged does nothing while it
     * is null.
     */
    private var owner: Owner? = null
    /**
     * Starts at 0, so a first setTheme call with color 0 returns early.
     */
    private var themeColor = 0

    val editor: AddressBarEditor?
    var securityIndicator: SecurityIndicator? = null
    var downloaderWidget: DownloaderWidget? = null
    private val scanWidget: ScanWidget?
    private val microphoneAvailable: Boolean
    var microphoneWidget: MicrophoneWidget? = null
    private val widgets: Array<AddressBarWidget>
    var privateModeIcon: ImageView? = null

    init {
        inflate(context, R.layout.addressbar, this)
        setBackgroundResource(com.torbelix.android.ui.R.drawable.addressbar_bg)
        clipToOutline = true

        editor = findViewById(R.id.editor)
        widgets = arrayOf<AddressBarWidget>(
            findViewById<SearchEngineWidget>(R.id.search_engine),
            findViewById<SecurityIndicator>(R.id.security).also { securityIndicator = it },
            findViewById<DownloaderWidget>(R.id.downloader).also { downloaderWidget = it },
            findViewById<ScanWidget>(R.id.scan).also { scanWidget = it },
            findViewById<MicrophoneWidget>(R.id.microphone).also {
                // The microphone counts as available only if some activity handles the speech
                // recognition intent. A missing package manager counts as unavailable.
                microphoneAvailable = context.packageManager?.let { packageManager ->
                    packageManager.queryIntentActivities(Intent(ACTION_RECOGNIZE_SPEECH), 0).isNotEmpty()
                } ?: false
                it.visibility = if (microphoneAvailable) VISIBLE else GONE
                microphoneWidget = it
            }
        )

        editor!!.addListener(this)
        // Gives each widget a back-reference to this bar.
        widgets.forEach { it.addressBar = this }
    }

    /**
     * While editing, the security indicator and downloader are hidden and the scan and microphone
     * widgets are shown; ending editing reverses this. The microphone stays hidden whenever it is
     * unavailable.
     */
    override fun onEditingChanged(started: Boolean) {
        if (owner == Owner.Browser) {
            securityIndicator!!.visibility = if (started) GONE else VISIBLE
            downloaderWidget!!.visibility = if (started) GONE else VISIBLE
            scanWidget!!.visibility = if (started) VISIBLE else GONE
            microphoneWidget!!.visibility =
                if (!microphoneAvailable) GONE else if (started) VISIBLE else
                    GONE
        }
    }

    /**
     * Click listeners go to the widgets rather than to the bar itself.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        widgets.forEach { w -> w.setOnClickListener(onClickListener) }
    }

    fun setTheme(@ColorInt color: Int, isGoldTheme: Boolean) {
        // An unchanged color skips all retinting.
        if (themeColor == color) {
            // unused log message
            { "theme color stays %x".format(color) }
            return
        }
        themeColor = color
        val theme = AppBarTheme.forColor(themeColor).also { chosen ->
            // unused log message
            { "for color %x setting theme %s".format(color, chosen) }
        }
        var newThemeColor = color
        // The gold theme keeps the color as given. Otherwise the color is shifted by -0.07 when
        // AppBarTheme.isLight judges it light, and by 0.1 otherwise.
        if (!isGoldTheme) {
            val lum = if (AppBarTheme.isLight(newThemeColor)) -0.07f else 0.1f
            newThemeColor = TentaImageUtils.adjustColorLuminosity(newThemeColor, lum)
        }
        val bgMain = background
        // Only gradient, shape and color drawables get the new color; any other background is left
        // as it is.
        when {
            bgMain is GradientDrawable -> bgMain.setColor(newThemeColor)
            bgMain is ShapeDrawable -> bgMain.paint.color = newThemeColor
            bgMain is ColorDrawable -> bgMain.color = newThemeColor
        }

        // The editor gets the unadjusted color, not the shifted background color.
        editor!!.setThemeColor(themeColor, theme)
        widgets.forEach { w -> if (w.isActive) w.setTheme(theme) }
    }

    fun setupFor(fragment: ATentaFragment, zone: ZoneModel?) {
        widgets.forEach { w ->
            w.visibility = GONE
            w.isActive = false
        }

        // Any fragment other than BrowserFragment leaves every widget hidden and the owner
        // unchanged.
        when (fragment) {
            is BrowserFragment -> {
                owner = Owner.Browser
                findViewById<SearchEngineWidget>(R.id.search_engine).isActive = true
                securityIndicator?.isActive = true
                downloaderWidget?.isActive = true
                scanWidget?.isActive = true
                microphoneWidget?.isActive = microphoneAvailable
            }
        }
        // Uses the stored themeColor, which is still 0 if setTheme has not been called yet.
        val theme = AppBarTheme.forColor(themeColor)
        widgets.forEach { w ->
            if (w.isActive) {
                w.init(fragment.requireContext())
                w.setTheme(theme)
                w.visibility = VISIBLE
            }
        }
        // This call only ever shows the private mode icon; it never hides it.
        if(zone?.preset == ZoneSecurityPreset.SECURE_PRIVATE) findViewById<ImageView>(R.id.private_mode_icon).visibility = VISIBLE

        // Applies the non-editing widget visibility right away.
        onEditingChanged(false)
        // Editing is turned off whenever the fragment stops.
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                editor!!.toggleEditing(false)
            }
        })
    }

    fun toggleEditing() {
        if (editor == null) {
            // unused log message
            { "editor not yet initialized" }
            return
        }
        // Editing starts only if the editor takes focus. It is posted so it runs on a later pass
        // of the UI thread.
        if (editor.requestFocus(FOCUS_DOWN, editor.run { Rect(left, top, right, bottom) }))
            post { editor.toggleEditing(true) }
    }

    enum class Owner {
        Browser
    }
}
