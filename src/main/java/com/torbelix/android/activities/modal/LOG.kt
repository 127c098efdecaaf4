package com.torbelix.android.activities.modal

import com.torbelix.android.utils.Logger

/** The modal dialogs' debug log line (BrowserDialogFragment's dismiss failures). */
internal fun LOG(message: () -> String) = Logger.d(message)
