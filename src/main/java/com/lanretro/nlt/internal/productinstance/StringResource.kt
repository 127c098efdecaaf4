/*
 * Collects string values by name from Gson-parsed strings.json files found in each DataFile under
 * the values folder and its language and language_country variants. All files are merged into one
 * map, with later files replacing earlier entries for the same key, so values_fr overrides values
 * and a later DataFile overrides an earlier one.
 */
package com.lanretro.nlt.internal.productinstance

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.Locale

class StringResource(private val dataFiles: List<DataFile>) {

    /**
     * Built once, on the first getString call, so the default Locale at that moment decides which
     * folders are read, and later locale changes are not picked up.
     */
    private val stringResMap: Map<String, String> by lazy {
        val mergedMap = mutableMapOf<String, String>()
        // Merge string resources from all DataFiles
        dataFiles.forEach { dataFile ->
            val fileList = listOf(
                "$STRING_VALUES_FOLDER/$STRINGS_JSON",
                "${STRING_VALUES_FOLDER}_${Locale.getDefault().language}/$STRINGS_JSON",
                "${STRING_VALUES_FOLDER}_${Locale.getDefault().language}_${Locale.getDefault().country}/$STRINGS_JSON"
            ).map { dataFile.getFile(it) }.filter { it.exists() && it.isFile }
            val maps = fileList.map { file ->
                InputStreamReader(FileInputStream(file)).use { fileReader ->
                    Gson().fromJson<Map<String, String>>(fileReader, object : TypeToken<Map<String, String>>() {}.type)
                }
            }
            // Get a merged map within a single DataFile
            maps.forEach { mergedMap.putAll(it) }
        }
        return@lazy mergedMap

    }

    /**
     * Returns null when no merged file defines name.
     */
    fun getString(name: String): String? {
        return stringResMap[name]
    }

    companion object {
        const val STRING_VALUES_FOLDER = "values"
        const val STRINGS_JSON = "strings.json"
    }
}
