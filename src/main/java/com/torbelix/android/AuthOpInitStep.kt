/*
 * Invoking it calls AuthOpNative.init and returns whatever that call returns.
 */
package com.torbelix.android

import com.avast.android.secure.browser.mycomm.account.AuthOpNative

private class AuthOpInitStep { operator fun invoke() = AuthOpNative.init() }
