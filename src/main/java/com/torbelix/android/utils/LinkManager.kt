/*
 * Shares one LinkManager through current() and fills ALinkManager's contact and account addresses
 * with fixed strings; the pro address is the support address.
 */
package com.torbelix.android.utils

import kotlin.jvm.JvmStatic

class LinkManager : ALinkManager() {

    companion object {
        private val instance = LinkManager()

        @JvmStatic
        fun current(): LinkManager{
            return instance
        }
    }

    override val supportEmailAddress: String
        get() = "browser.android@support.example"

    override val proEmailAddress: String
        get() = supportEmailAddress

    override val myAccountUrl: String
        get() = "https://account.example/"
}
