/*
 * Converts app paths, whose first segment names a FileManager.FileSystem, into display, rooted and
 * physical forms, and stores per-type default download folders as metafs global properties.
 */
package com.torbelix.android.vault.utils

import android.content.Context
import android.os.Environment
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager
import com.torbelix.android.vault.filemanager.VaultFileManager
import java.io.File

object PathUtil {

    /**
     * Swaps the first segment for the file system's localized name and rejoins the rest with '/';
     * trailing empty segments are dropped, so "a/b/c/" with "a" naming a file system yields that
     * name followed by "/b/c".
     */
    fun localizePath(context: Context, path: String): String {
        val splitPath = path.split(File.separator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val pathRootLocalizedName = context.getString(FileManager.FileSystem.getFor(splitPath[0]).nameResource)
        return StringBuilder().run {
            append(pathRootLocalizedName)
            for (i in 1 until splitPath.size) {
                append('/')
                append(splitPath[i])
            }
            toString()
        }
    }

    /**
     * Returns the parent folder by joining all but the last segment with '/': "a/b/c.txt" gives
     * "a/b", while a single segment such as "c.txt" comes back unchanged.
     */
    fun extractFileFolder(fileName: String): String {
        val splitPath = fileName.split(File.separator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (splitPath.size < 2) {
            splitPath[0]
        } else {
            StringBuilder().run {
                for (i in 0 until splitPath.size - 2) {
                    append(splitPath[i])
                    append('/')
                }
                append(splitPath[splitPath.size - 2])
            }.toString()
        }
    }

    /**
     * Splits only at the first separator: "a/b/c" gives "b/c", and a path with no separator gives
     * an empty string.
     */
    fun trimPathRoot(path: String): String {
        val splitPath = path.split(File.separator.toRegex(), 2).toTypedArray()
        return if (splitPath.size > 1) {
            splitPath[1]
        } else ""
    }

    fun getRootedPath(fileSystem: FileManager.FileSystem, path: String): String {
        return File(fileSystem.rootPath, path).path
    }

    fun getPathRoot(path: String): String {
        val splitPath = path.split(File.separator.toRegex(), 2).toTypedArray()
        return splitPath[0]
    }

    /**
     * LOCAL paths resolve their remainder under the external storage directory, while VAULT paths
     * return the remainder alone.
     */
    fun getPhysicalPath(path: String): String {
        return when (FileManager.FileSystem.getFor(path)) {
            FileManager.FileSystem.LOCAL -> File(Environment.getExternalStorageDirectory(), trimPathRoot(path)).path
            FileManager.FileSystem.VAULT -> trimPathRoot(path)
        }
    }

    fun saveDownloadPathByType(context: Context, highLevelType: FileInfo.HighLevelType, downloadPath: String) {
        val helper = retrieveMetaFsManager(context.applicationContext).injectionHelper
        helper.globalPropsSetString("vault.defaultdownloadpath." + highLevelType.name, downloadPath)
    }

    /**
     * The property name matches the one saveDownloadPathByType writes; when it is unset, the
     * default is the type's root folder under the VAULT root.
     */
    fun getDownloadPathByType(context: Context, highLevelType: FileInfo.HighLevelType): String {
        val injectionHelper = retrieveMetaFsManager(context.applicationContext).injectionHelper
        val propName = "vault.defaultdownloadpath." + highLevelType.name
        val folder = VaultFileManager.ROOT_FOLDERS_BY_TYPE!![highLevelType]
        return injectionHelper.globalPropsGetString(propName, getRootedPath(FileManager.FileSystem.VAULT, folder!!))!!
    }
}
