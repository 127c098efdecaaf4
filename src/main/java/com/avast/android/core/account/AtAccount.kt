package com.avast.android.core.account

/**
 * A browser account signed in through the app's own account service.
 */
interface AtAccount : BrowserAccount
