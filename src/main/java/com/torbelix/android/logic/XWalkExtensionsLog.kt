package com.torbelix.android.logic

import com.torbelix.android.utils.Logger

// Log calls of the XWalk extensions' start-up, on the browser channel (LOGR: the line kept in
// release builds, at info level). A message may be a text or a Throwable.

internal fun LOGR(message: () -> Any?) = Logger.BROWSER.i { message()?.toString() }

internal fun LOGD(message: () -> Any?) = Logger.BROWSER.d { message()?.toString() }

internal fun LOGI(message: () -> Any?) = Logger.BROWSER.i { message()?.toString() }

internal fun LOGE(message: () -> Any?) = Logger.BROWSER.e { message()?.toString() }
