/*
 * Flow collector for speed dials that passes each emitted value to the speed-dial-created log
 * message.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.speeddial.main.data.model.SpeedDial
import kotlinx.coroutines.flow.FlowCollector

internal class BrowserFragmentBase0OnAddShortcutMenuCollector : FlowCollector<SpeedDial> {
    override suspend fun emit(value: SpeedDial) {
        BrowserFragmentBase0SpeedDialCreatedLogMessage(value)
    }
}
