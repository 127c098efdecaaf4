package com.torbelix.android.metafs.bitmap

import java.util.Objects

/**
 * An image Glide loads for the app, by path and kind: type 0 a tabshot, 1 a favicon (both read from
 * their MetaFS file systems), 2 a remote image.
 */
open class TentaImageModel(val type: Byte, val path: String) {

    override fun equals(other: Any?): Boolean =
        other is TentaImageModel && other.type == type && other.path == path

    override fun hashCode(): Int = Objects.hash(type, path)

    override fun toString(): String = "${typeString(type)}:$path"

    companion object {
        fun typeString(type: Byte): String = when (type.toInt()) {
            0 -> "tabshot"
            1 -> "favicon"
            2 -> "remote image"
            else -> "type $type"
        }

        /** A tabshot path carries its version after the last '-' (see [TabshotModel.from]). */
        fun forType(type: Byte, path: String): TentaImageModel = when (type.toInt()) {
            0 -> TabshotModel.from(path)
            2 -> RemoteImageModel(path)
            else -> TentaImageModel(type, path)
        }
    }
}
