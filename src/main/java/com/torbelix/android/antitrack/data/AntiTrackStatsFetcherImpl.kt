/*
 * Loads two bundled JSON assets into models: list.json becomes a map of Tracker entries keyed by
 * the JSON key, and relationships.json becomes a list of scored string groups. Each method reads
 * the whole asset into memory, parses it with Gson and maps the raw values into models. Any
 * exception or OutOfMemoryError yields an empty result instead of propagating.
 */
package com.torbelix.android.antitrack.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torbelix.android.antitrack.data.fetcher.AntiTrackStatsFetcher
import com.torbelix.android.antitrack.data.model.Relationship
import com.torbelix.android.antitrack.data.model.Tracker
import com.torbelix.android.antitrack.util.TrackingCategory
import com.torbelix.android.antitrack.util.TrackingLevel

class AntiTrackStatsFetcherImpl : AntiTrackStatsFetcher {

    override fun loadBlockListAsset(applicationContext: Context): Map<String, Tracker> {
        return try {
            val json =
                applicationContext.assets.open("list.json")
                    .bufferedReader().use { it.readText() }
            val arrayType =
                object : TypeToken<HashMap<String, List<Int>>>() {}.type
            // Each value must hold at least four ints, or indexing throws and the whole map falls
            // back to empty.
            val parsedData = Gson().fromJson<HashMap<String, List<Int>>>(json, arrayType)

            // LinkedHashMap keeps the order in which Gson's map yields its entries.
            val data: MutableMap<String, Tracker> = LinkedHashMap(parsedData.size)
            parsedData.entries.forEach { entry ->
                val key = entry.key
                val value = entry.value
                // For a value [1, 5, 2, 3] the flag is true and 5 passes through as is; a level or
                // category code that forInt maps to null becomes LOW or OTHER.
                val trackerMins: Tracker =
                    Tracker(
                        key,
                        value[0] == 1,
                        value[1],
                        TrackingLevel.forInt(value[2]) ?: TrackingLevel.LOW,
                        TrackingCategory.forInt(value[3]) ?: TrackingCategory.OTHER
                    )
                data[key] = trackerMins
            }
            return data
        } catch (e: Exception) {
            // Missing or malformed asset: fall back to an empty block list
            mapOf()
        } catch (e: OutOfMemoryError) {
            mapOf()
        }
    }

    override fun loadRelationshipAssets(applicationContext: Context): List<Relationship> {
        val relationships = mutableListOf<Relationship>()

        try {
            val json =
                applicationContext.assets.open("relationships.json")
                    .bufferedReader().use { it.readText() }
            val arrayType =
                object : TypeToken<List<List<Any>>>() {}.type
            val parsedData = Gson().fromJson<List<List<Any>>>(json, arrayType)

            val data: List<Relationship> =
                parsedData.map { elem ->
                    val score = elem[0].toString().toDouble()
                    val list = elem[1] as ArrayList<String>
                    Relationship(score, list)
                }
            relationships.addAll(data)
        } catch (e: Exception) {
            // Missing or malformed asset: return whatever was collected (empty)
        } catch (e: OutOfMemoryError) {
        }

        return relationships
    }
}
