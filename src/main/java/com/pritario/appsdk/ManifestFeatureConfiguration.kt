/*
 * Reads feature setup from the app's manifest meta-data, where each relevant key holds the id of a
 * raw resource containing JSON. The entry point priorities come from one optional resource and
 * decode to a name-to-number map. The feature list comes from every key with the configuration
 * prefix, with each resource decoded and its icon and title resource names resolved to ids in this
 * package.
 */
package com.pritario.appsdk

import android.content.Context
import android.content.pm.PackageManager
import com.lanretro.symlog.SymLog
import java.io.BufferedReader
import java.nio.charset.Charset
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class ManifestFeatureConfiguration : FeatureConfiguration {

    private fun readRawResource(context: Context, resourceId: Int): String {
        val inputStream = context.resources.openRawResource(resourceId)

        // The resource text is decoded with the platform default charset, and use closes the
        // stream even if reading throws.
        val bufferedReader = BufferedReader(inputStream.reader(Charset.defaultCharset()))
        return bufferedReader.use { it.readText() }
    }

    override fun getEntryPointTagPriorities(context: Context): Map<String, Int> {
        val metaData = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        ).metaData

        // A missing key reads as 0, which is treated as "not configured" and gives an empty map.
        val priorityResourceId = metaData.getInt("entrypoint.priority", 0)

        return  if (priorityResourceId != 0) {
            Json.decodeFromString<Map<String, Int>>(readRawResource(context, priorityResourceId))
        } else {
            SymLog.w("App", "No entry point priority config")
            mapOf()
        }
    }

    override fun getMetadata(context: Context): List<FeatureMetadata> {
        val metaData = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        ).metaData

        return metaData.keySet().asSequence()
            .filter { it.startsWith(FEATURE_CONFIGURATION_PREFIX) }
            .map { key ->
                val metadataResourceId = metaData.getInt(key)

                val configStr = readRawResource(context, metadataResourceId)
                // An empty resource fails fast with IllegalArgumentException naming the key,
                // before the JSON decoder runs.
                require(configStr.isNotEmpty()) { "empty feature config for $key" }

                val config = Json.decodeFromString<FeatureMetadataJson>(configStr)

                require(config.featureClass.isNotEmpty()) { "empty feature class: $configStr" }

                // getIdentifier returns 0 when no resource matches the name, so a missing icon or
                // title becomes id 0 rather than an error.
                config.icon =
                    context.resources.getIdentifier(config.iconResName, null, context.packageName)
                config.title =
                    context.resources.getIdentifier(config.titleResName, null, context.packageName)

                @Suppress("UNCHECKED_CAST")
                config as FeatureMetadata
            }
            .toList()
    }


    companion object {
        /**
         * Matched with startsWith, so keys such as "feature.configuration.a" and
         * "feature.configuration.b" each add one feature.
         */
        const val FEATURE_CONFIGURATION_PREFIX = "feature.configuration"
    }
}
