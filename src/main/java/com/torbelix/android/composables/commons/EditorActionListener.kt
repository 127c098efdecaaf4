/*
 * Adapts a three-argument callback into a TextView.OnEditorActionListener bound to one
 * AddressBarEditor.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.commons

import android.view.KeyEvent
import android.widget.TextView
import com.torbelix.android.components.addressbar.AddressBarEditor

/**
 * @param editor [AddressBarEditor].
 */
internal class EditorActionListener(
    private val action: Function3<AddressBarEditor, Int, KeyEvent?, Unit>,
    private val editor: AddressBarEditor
) : TextView.OnEditorActionListener {

    /**
     * Calls action with the stored editor rather than the view argument, plus the action id, and
     * returns true so the event counts as handled for every action id.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        action(editor, actionId, null)
        return true
    }
}
