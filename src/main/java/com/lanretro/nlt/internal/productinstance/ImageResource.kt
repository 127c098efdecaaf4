/*
 * Resolves image names to URIs using the images.json index shipped with each data file. On first
 * use, imageResMap reads each index, a JSON object mapping image name to a semicolon-separated
 * qualifier list. It takes the data file URL up to /resource.zip as the image root. getImageUri
 * looks the name up, picks the qualifier best suited to the screen density and builds
 * root/qualifier/name.
 */
package com.lanretro.nlt.internal.productinstance

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanretro.symlog.SymLog
import java.io.FileInputStream
import java.io.InputStreamReader
import java.net.URI
import java.net.URISyntaxException

internal class ImageResource(private val context: Context, private val dataFiles: List<DataFile>) {
    /**
     * Data files without images.json are skipped, and a later file overwrites an earlier entry
     * with the same name. If a URL lacks /resource.zip, substringBefore keeps the whole URL as the
     * root.
     */
    private val imageResMap : Map<String, ImageIndex> by lazy {
        val temp_map = mutableMapOf<String, ImageIndex>()

        dataFiles.forEach { dataFile ->
            val imageListFile = dataFile.getFile(IMAGES_JSON)
            if(imageListFile.exists() && imageListFile.isFile) {
                InputStreamReader(FileInputStream(imageListFile)).use {
                    val type = object: TypeToken<Map<String, String>>(){}.type
                    val map = Gson().fromJson<Map<String, String>>(it, type)
                    val subFolder = dataFile.url.substringBefore(RESOURCE_ZIP)
                    map.entries.forEach { entry ->
                        temp_map[entry.key] = ImageIndex(subFolder, entry.key, entry.value)
                    }
                }
            }
        }


        temp_map
    }

    /**
     * For example 320 dpi gives 2, and 640 dpi or more gives 4; the value is computed once per
     * instance.
     */
    private val screenScaleFactor: Int by lazy {
        val dpi = context.resources.displayMetrics.densityDpi

        // Maps the screen density to the image scale factor
        when {
            dpi in 0..239 -> 1
            dpi in 240..479 -> 2
            dpi in 480..639 -> 3
            else -> 4
        }

    }

    fun getImageUri(name: String): Uri? {
        val indexO = imageResMap[name]
        if(indexO == null) {
            SymLog.d("nlt", "ImageResource::getImageUri, image not found. image name = $name")
            return null
        }

        val scale_factor = screenScaleFactor
        val imgName = indexO.imageName

        try {
            val qualifier = indexO.bestMatchQualifier(scale_factor)
            if(qualifier.isEmpty()) {
                SymLog.e("nlt", "ImageIndex::getImageUri, no matched qualifier found for image name = $imgName")
                return null
            }

            val url = URI("${indexO.rootUrl}/$qualifier/$imgName")
            return Uri.parse(url.toString())
        }
        catch (e: URISyntaxException) {
            SymLog.e("nlt", "ImageIndex::getImageUri, bad image url. image name = $imgName", e)
        }

        return null
    }

    companion object {
        const val IMAGES_JSON = "images.json"
        const val RESOURCE_ZIP = "/resource.zip"
    }

    private data class ImageIndex(val rootUrl: String, val imageName : String, val qualifierString: String) {
        private val qualifiers by lazy  {
            qualifierString.split(";")
        }

        private val qualifierRegex by lazy {
            Regex("images_(\\d+)x")
        }

        /**
         * Picks the highest scale not above the target, or the lowest one if every scale exceeds
         * it. For images_1x;images_2x;images_3x at scale 2, the sorted scales 1,2,3 leave
         * bestIndex at 1, giving images_2x. At scale 1 with images_2x;images_3x nothing qualifies,
         * so images_2x is returned. An empty qualifier string splits into one empty entry and
         * comes back empty.
         */
        fun bestMatchQualifier(scale: Int) : String {
            if(qualifiers.isEmpty()) {
                return ""
            }

            if(qualifiers.size == 1) {
                return qualifiers[0]
            }

            var bestIndex = 0
            val sortedQualifier = qualifiers.sortedBy{ qualifier ->
                getDpiFromQualifier(qualifier)
            }
            sortedQualifier.forEachIndexed { index, qualifier ->
                val dpi = getDpiFromQualifier(qualifier)
                if ( dpi == scale || dpi <= scale) {
                    bestIndex = index
                }
            }

            return sortedQualifier[bestIndex]
        }

        /**
         * A qualifier without the images_Nx pattern counts as scale 1; digits too large for Int
         * count as 0 and so sort first.
         */
        private fun getDpiFromQualifier(qualifier:String) :Int {
            return try {
                qualifierRegex.find(qualifier)?.groupValues?.get(1)?.toInt() ?: 1
            } catch (numberFormatException: NumberFormatException) {
                0
            }
        }
    }
}
