package com.torbelix.android.amp.tiles.data.dao

import androidx.room.Dao

/**
 * AMP tiles' access; the app's AMP repository is the empty one, so nothing reads the table yet.
 */
@Dao
interface AmpTileDao
