package com.torbelix.android.repo.main.entities

/**
 * Data carrying a row state in its `active` column (1 = active).
 */
interface IStatefulData {
    var state: Byte
}
