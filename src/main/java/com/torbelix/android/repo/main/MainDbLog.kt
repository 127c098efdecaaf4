package com.torbelix.android.repo.main

import com.torbelix.android.utils.Logger

// Log calls of the main database, on the db channel. A message may be a text or a Throwable.
internal fun kLog(message: () -> Any?) = Logger.DB.log { message()?.toString() }
