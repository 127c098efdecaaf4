/*
 * Supplies, for a given Context, feature metadata and integer priorities keyed by entry point tag.
 */
package com.pritario.appsdk

import android.content.Context

interface FeatureConfiguration {

    fun getEntryPointTagPriorities(context: Context): Map<String, Int>

    fun getMetadata(context: Context): List<FeatureMetadata>
}
