/*
 * Builds a configured AddressBarEditor view from a Context, so it can be passed wherever a
 * (Context) -> view factory is expected, such as a Compose AndroidView. Each invoke call creates a
 * new editor and applies the stored zone id, initial text and hint color to it.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.commons

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.torbelix.android.components.AppBarTheme
import com.torbelix.android.components.addressbar.AddressBarEditor
import com.torbelix.android.ui.R

/**
 * @param addressBarContentColor [Color].
 * @param addressBarValue [String].
 * @param zoneId [Long].
 */
internal class AddressBarEditorFactory(
    private val zoneId: Long,
    private val addressBarValue: String,
    private val addressBarContentColor: Color,
) : Function1<Context, AddressBarEditor> {

    override fun invoke(context: Context): AddressBarEditor =
        AddressBarEditor(context).apply {
            with(context) {
                // Zone id 2 selects the dark app bar theme; any other value, for example 0 or 1,
                // selects the light one.
                setThemeColor(
                    getColor(R.color.surface),
                    if (zoneId == 2L) AppBarTheme.DARK else AppBarTheme.LIGHT
                )
                setZoneId(zoneId)
                setHorizontallyScrolling(true)
                setBackgroundColor(getColor(R.color.transparent))
                setText(addressBarValue)
                hint = getString(R.string.hint_address)
                setHintTextColor(addressBarContentColor.toArgb())
                // The IME shows a search action key, and the full-screen extracted editing UI is
                // turned off.
                imeOptions = EditorInfo.IME_ACTION_SEARCH or EditorInfo.IME_FLAG_NO_EXTRACT_UI
                inputType = InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT
                // Single line, horizontal scrolling and end ellipsis together keep a long address
                // on one row.
                maxLines = 1
                clearIcon = AppCompatResources.getDrawable(this, R.drawable.ic_close_addressbar)
                ellipsize = TextUtils.TruncateAt.END
            }
        }
}
