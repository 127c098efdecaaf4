/*
 * Renders a file path as a horizontally scrolling breadcrumb whose earlier segments are tappable
 * links and whose last segment is bold, and reports taps to an IMediaNavigator. setPath builds
 * HTML for the row, parses it into spans, swaps each URL span for a PathLinkSpan, and scrolls to
 * the end. PathLinkSpan reads the navigator at tap time, so setNavigator may be called before or
 * after setPath.
 */
package com.torbelix.android.fragments.vault.utils

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.torbelix.android.core.R
import com.torbelix.android.vault.filemanager.FileManager
import java.io.File

/**
 * App Media navigation bar
 */
class NavigationBar @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = R.style.TentaWidget_Vault_NavigationBar
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val pathView: TextView
    private val scrollView: HorizontalScrollView
    private var navigator: IMediaNavigator? = null

    init {
        inflate(context, R.layout.vault_navigation_bar, this)
        pathView = findViewById(R.id.tv_path)
        // Without a link movement method, the clickable spans in the path text would not receive
        // taps.
        pathView.movementMethod = LinkMovementMethod.getInstance()
        scrollView = findViewById(R.id.sv_path)
    }

    fun setPath(path: String) {
        // Splitting on the separator gives one segment per level. The first segment is passed to
        // FileSystem.getFor to obtain a display name, so it must name a file system.
        val bases = path.split(File.separator.toRegex()).toTypedArray()
        var base: String
        val text = StringBuilder()
        var currentPath = ""
        bases.forEachIndexed { i, s ->
            // first segment names the file system, the rest are escaped folder names
            base = if (i == 0) context.getString(FileManager.FileSystem.getFor(s).nameResource) else Html.escapeHtml(s)
            // currentPath accumulates the segments seen so far, so for a path a/b/c the links
            // carry the prefixes ending at a and at b.
            currentPath = File(currentPath, s).path
            if (i != 0) {
                text.append(" <font face=\"sans-serif-condensed\">&gt;</font> ")
            }
            // All segments but the last become links. The last is shown bold and has no link.
            if (i < bases.size - 1) {
                text.append("<a href=\"").append(currentPath).append("\"><font face=\"sans-serif-thin\">").append(base)
                text.append("</font></a>")
            } else {
                text.append("<b>").append(base).append("</b>")
            }
        }
        val spanned = SpannableString(HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT))
        // Each URL span from the parsed HTML is replaced by a PathLinkSpan holding the same url,
        // placed from 0 to path.length. The text after that range is coloured on_surface when the
        // path is not empty.
        spanned.getSpans(0, spanned.length, URLSpan::class.java).forEach {
            spanned.removeSpan(it)
            spanned.setSpan(PathLinkSpan(it.url), 0, path.length, 0)
            // set path highlight section after path link
            if (path.length > 0) {
                spanned.setSpan(ForegroundColorSpan(
                    context.getColor(com.torbelix.android.ui.R.color.on_surface)),
                    path.length, spanned.length, 0)
            }
        }

        pathView.text = spanned
        // The scroll is posted so it runs after the new text is laid out, which keeps the last
        // segment in view.
        scrollView.post {
            scrollView.fullScroll(FOCUS_RIGHT)
        }
    }

    fun setNavigator(navigator: IMediaNavigator?) {
        this.navigator = navigator
    }


    inner class PathLinkSpan(private val path: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Taps are ignored until a navigator is set.
            navigator?.goTo(path)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Drops the default link underline and colour so the links match the on_surface text
            // around them.
            ds.isUnderlineText = false
            ds.color = context.getColor(com.torbelix.android.ui.R.color.on_surface)
        }

    }

    /**
     * goTo receives a link's stored path. goToRecentFiles is called by the recent list's expand
     * tile.
     */
    interface IMediaNavigator {
        fun goTo(path: String)
        fun goToRecentFiles(fileSystem: FileManager.FileSystem)
    }
}
