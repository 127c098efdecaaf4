package com.torbelix.android.fragments.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import com.torbelix.android.composables.passwordmanager.ChooseAccountDialog
import com.torbelix.xwalk.refactor.XWalkTouchToFillComponent
import com.torbelix.xwalk.refactor.XWalkTouchToFillCredential
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sheet content that shows the choose account dialog and hides the sheet
 * after a credential is selected or the dialog is dismissed.
 */
internal fun chooseAccountSheetContent(
    credentials: List<XWalkTouchToFillCredential>,
    delegate: XWalkTouchToFillComponent.Delegate,
    coroutineScope: CoroutineScope,
    sheetState: ModalBottomSheetState
): @Composable ColumnScope.() -> Unit = {
    ChooseAccountDialog(
        list = credentials,
        onItemClick = { index ->
            delegate.onCredentialSelected(credentials[index])
            coroutineScope.launch { sheetState.hide() }
        },
        onClickClose = { coroutineScope.launch { sheetState.hide() } }
    )
}
