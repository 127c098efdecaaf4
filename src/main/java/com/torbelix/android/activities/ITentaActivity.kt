package com.torbelix.android.activities

import android.os.Bundle

/**
 * Hooks of the browser's activities into [ATentaActivity.onCreate].
 */
interface ITentaActivity {
    /** Runs after the base onCreate, before the layout is set. */
    fun beforeCreate()

    /** Runs once the layout is set; savedInstanceState is the one onCreate got. */
    fun init(savedInstanceState: Bundle?)
}
