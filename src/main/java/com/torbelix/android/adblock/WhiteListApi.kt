package com.torbelix.android.adblock

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/** The ad block allow-list (whitelist) as the browser and settings screens use it. */
interface WhiteListApi {

    val whitelistEntries: Flow<List<Any>>

    val adBlockChangeFlow: Flow<Boolean>

    fun removeFromLocalWhitelist(url: String): Job

    fun addToLocalWhitelist(url: String, title: String?): Job

    fun onDelete(entry: Any)

    fun isWhitelisted(url: String?): Boolean

    fun isGlobalWhitelisted(url: String?): Boolean

    fun isLocalWhitelisted(url: String?): Boolean
}
