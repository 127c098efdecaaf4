/*
 * A tabshot model that adds a version number to its base path, encoded as "path-version" and
 * parsed back by from. Equality and hashing add the version to the base class's own.
 */
package com.torbelix.android.metafs.bitmap

import java.util.Locale
import java.util.Objects

// type 0: tabshot
internal class TabshotModel private constructor(path: String, val version: Int) : TentaImageModel(
    0, path
) {

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is; path "p" with version 3
     * gives "p-3".
     */
    val versionedPath: String
        get() = String.format(Locale.US, "%s-%d", path, version)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false
        val that = other as TabshotModel
        return version == that.version
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), version)
    }

    fun increment(): TabshotModel {
        return TabshotModel(path, version + 1)
    }

    companion object {

        /**
         * Splits at the last '-', so "tab-a-3" gives path "tab-a" and version 3. Text with no '-'
         * gets version 0. A non-numeric suffix, as in "my-tab", makes toInt throw.
         */
        @JvmStatic
        fun from(versionedPath: String): TabshotModel {
            // the version is appended after the last '-'
            val versionIndex = versionedPath.lastIndexOf('-')
            return if (versionIndex >= 0) {
                val path = versionedPath.substring(0, versionIndex)
                val version = versionedPath.substring(versionIndex + 1).toInt()
                TabshotModel(path, version)
            } else {
                TabshotModel(versionedPath, 0)
            }

        }
    }
}
