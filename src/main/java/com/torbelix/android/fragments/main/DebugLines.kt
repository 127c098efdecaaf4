package com.torbelix.android.fragments.main

import com.torbelix.android.utils.Logger

/** Debug line of the CM pages and the VPN screens: a message or a caught exception. */
internal fun D(message: () -> Any?) = Logger.d { message().toString() }
