package com.torbelix.android.sync.entities

/**
 * Marks the items that are synced (bookmarks, history, nigori keys): what a sync change carries.
 */
interface ISyncy
