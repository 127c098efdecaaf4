package com.torbelix.android.repo.entities.zone

/**
 * What the tabshot and favicon savers and the history store need of a tab.
 */
interface TabSpec {
    val id: Long
    val zoneId: Long
    val url: String
    val tabshot: String?
    val faviconId: Long
}
