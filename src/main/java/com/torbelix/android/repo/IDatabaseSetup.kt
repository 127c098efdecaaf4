package com.torbelix.android.repo

import androidx.room.migration.Migration

/**
 * A database's lifecycle setup: the migrations handed to Room's builder.
 */
interface IDatabaseSetup {
    val migrations: Array<Migration>
}
