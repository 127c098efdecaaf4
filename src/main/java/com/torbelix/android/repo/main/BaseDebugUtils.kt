package com.torbelix.android.repo.main

import com.torbelix.android.utils.Logger
import kotlin.reflect.KClass

/**
 * Debug lines of the data layer's helpers, tagged with the class that writes them.
 */
internal object BaseDebugUtils {
    fun log(source: KClass<*>, message: () -> String) = Logger.d { "${source.simpleName}: ${message()}" }
}
