package com.torbelix.android.repo

import androidx.room.RoomDatabase

/**
 * Base of the app's Room databases.
 */
abstract class TentaDatabase : RoomDatabase()
