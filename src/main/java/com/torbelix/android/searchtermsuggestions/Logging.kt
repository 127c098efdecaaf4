package com.torbelix.android.searchtermsuggestions

import com.torbelix.android.utils.Logger

/* Verbose log of the suggestions: the message is built only when logged. */
internal fun verbose(message: () -> String) = Logger.v(message)
