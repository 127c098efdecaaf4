package com.torbelix.android.components.addressbar

import com.torbelix.android.vault.videodownloader.VideoDownloaderState
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.components.AppBarTheme
import com.torbelix.android.core.R

/**
 * An icon of the address bar. The bar activates the widgets its owner uses, calls init on them and
 * hands them its theme; each widget draws its icon in applyIcon, tinted by the theme's style.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
abstract class AddressBarWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var addressBar: AddressBar? = null
    var isActive = false
    var theme = AppBarTheme.DEFAULT
        private set

    open fun init(context: Context) {}

    abstract fun applyIcon()

    fun setTheme(theme: AppBarTheme) {
        this.theme = theme
        applyIcon()
    }

    fun setThemedDrawable(@DrawableRes drawable: Int) {
        setStyledDrawable(
            when (theme) {
                AppBarTheme.DEFAULT -> R.style.AddressBarWidget_Default
                AppBarTheme.LIGHT -> R.style.AddressBarWidget_Light
                AppBarTheme.DARK -> R.style.AddressBarWidget_Dark
            }, drawable
        )
    }

    /**
     * Shows the drawable tinted with the style's android:tint (no tint when the style has none).
     */
    fun setStyledDrawable(@StyleRes style: Int, @DrawableRes drawable: Int) {
        val a = context.obtainStyledAttributes(style, intArrayOf(android.R.attr.tint))
        val tint: ColorStateList? = a.getColorStateList(0)
        a.recycle()
        setImageResource(drawable)
        imageTintList = tint
    }
}

/**
 * Opens the page's downloads.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
class DownloaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AddressBarWidget(context, attrs, defStyleAttr) {

    override fun init(context: Context) {
        contentDescription = context.getString(com.torbelix.android.ui.R.string.acc_addressbar_downloader)
    }

    /** The page's video: shown while its download is offered or being checked, and clickable only once offered. */
    fun setState(state: VideoDownloaderState) {
        visibility = if (state == VideoDownloaderState.NOT_AVAILABLE) GONE else VISIBLE
        isEnabled = state == VideoDownloaderState.AVAILABLE
    }

    override fun applyIcon() {
        if (theme == AppBarTheme.DEFAULT) {
            setStyledDrawable(R.style.AddressBarWidget_Default_Downloader, com.torbelix.android.ui.R.drawable.ic_addressbar_file_download)
        } else {
            setThemedDrawable(com.torbelix.android.ui.R.drawable.ic_addressbar_file_download)
        }
    }
}

/**
 * Opens the QR-code scanner while the address is edited.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
class ScanWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AddressBarWidget(context, attrs, defStyleAttr) {

    override fun init(context: Context) {
        contentDescription = context.getString(com.torbelix.android.ui.R.string.acc_addressbar_scanner)
    }

    override fun applyIcon() = setThemedDrawable(com.torbelix.android.ui.R.drawable.ic_qr_code)
}

/**
 * Starts voice input while the address is edited.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
class MicrophoneWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AddressBarWidget(context, attrs, defStyleAttr) {

    override fun init(context: Context) {
        contentDescription = context.getString(com.torbelix.android.ui.R.string.acc_addressbar_mic)
    }

    override fun applyIcon() = setThemedDrawable(com.torbelix.android.ui.R.drawable.ic_mic)
}
