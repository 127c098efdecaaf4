package com.torbelix.android.vault.fileinfo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.torbelix.android.R
import com.torbelix.android.metafs.util.MediaUtils
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * A file or folder shown by the vault's file managers: its path, kind, name, size and time.
 */
open class FileInfo(
    val path: String,
    type: Type,
    val name: String,
    size: Long,
    val modificationTime: Date?
) : Parcelable {
    /** The entry's kind; a generic file's comes from its name ([getFileType]). */
    val type: Type = if (type == Type.GENERIC_FILE) getFileType(name) else type

    /** The top-level entry this one was reached from when folders are expanded. */
    var associatedFile: FileInfo? = null

    var size: Long = size
        private set

    /** Whether the entry is selected in a vault list. */
    var isSelected: Boolean = false

    /** Images and videos: shown as thumbnails in the media grid. */
    val isVisualMedia: Boolean
        get() = type == Type.IMAGE_FILE || type == Type.VIDEO_FILE

    /** The start of the month of the modification time (epoch ms), the key of a vault list's time section. */
    val modificationMonth: Long
        get() = Calendar.getInstance().run {
            time = modificationTime ?: Date(0)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            timeInMillis
        }

    /** Takes the size a listing learnt elsewhere, for entries listed with none. */
    fun correctSize(size: Long) {
        this.size = size
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeString(type.name)
        dest.writeString(name)
        dest.writeLong(size)
        dest.writeLong(modificationTime?.time ?: -1L)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    val isFolder: Boolean
        get() = type.isFolder

    fun hasThumbnail(): Boolean = hasThumbnail(type)

    fun getHighLevelType(): HighLevelType = getHighLevelFileType(type)

    /** The kinds of entries, each with its icon; folder kinds stand for the vault's root folders. */
    enum class Type(@DrawableRes val iconResource: Int, val isFolder: Boolean = false) {
        STANDARD_FOLDER(R.drawable.ic_folder, true),
        EMPTY_FOLDER(R.drawable.ic_folder, true),
        IMAGE_FOLDER(R.drawable.ic_folder, true),
        VIDEO_FOLDER(R.drawable.ic_folder, true),
        AUDIO_FOLDER(R.drawable.ic_folder, true),
        DOCUMENT_FOLDER(R.drawable.ic_folder, true),
        GENERIC_FILE(R.drawable.ic_addressbar_file_download),
        IMAGE_FILE(R.drawable.ic_addressbar_file_download),
        VIDEO_FILE(R.drawable.ic_addressbar_file_download),
        AUDIO_FILE(R.drawable.ic_addressbar_file_download),
        PDF_FILE(R.drawable.ic_addressbar_file_download),
        EBOOK_FILE(R.drawable.ic_addressbar_file_download)
    }

    /** The groups files are sorted into; each has a root folder in the vault, named by nameResource. */
    enum class HighLevelType(@StringRes val nameResource: Int) {
        IMAGE(R.string.vault_folder_images),
        VIDEO(R.string.vault_folder_videos),
        AUDIO(R.string.vault_folder_audio),
        DOCUMENT(R.string.vault_folder_documents)
    }

    override fun equals(other: Any?): Boolean = other is FileInfo && other.path == path

    override fun hashCode(): Int = path.hashCode()

    override fun toString(): String = "[$path $type $size]"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FileInfo> {
            override fun createFromParcel(source: Parcel): FileInfo {
                val info = FileInfo(source.readString()!!, Type.valueOf(source.readString()!!), source.readString()!!,
                    source.readLong(), source.readLong().let { if (it < 0) null else Date(it) })
                info.isSelected = source.readInt() == 1
                return info
            }

            override fun newArray(size: Int): Array<FileInfo?> = arrayOfNulls(size)
        }

        /** The kind of a file from its name's extension. */
        @JvmStatic
        fun getFileType(fileName: String): Type {
            val ext = File(fileName).extension.lowercase()
            return when {
                ext == "pdf" -> Type.PDF_FILE
                ext == "epub" -> Type.EBOOK_FILE
                MediaUtils.isImage(fileName) -> Type.IMAGE_FILE
                MediaUtils.isVideo(fileName) -> Type.VIDEO_FILE
                MediaUtils.isAudio(fileName) -> Type.AUDIO_FILE
                else -> Type.GENERIC_FILE
            }
        }

        /** Images, videos and audio (cover art) get thumbnails. */
        @JvmStatic
        fun hasThumbnail(type: Type): Boolean =
            type == Type.IMAGE_FILE || type == Type.VIDEO_FILE || type == Type.AUDIO_FILE

        @JvmStatic
        fun getHighLevelFileType(type: Type): HighLevelType = when (type) {
            Type.IMAGE_FILE, Type.IMAGE_FOLDER -> HighLevelType.IMAGE
            Type.VIDEO_FILE, Type.VIDEO_FOLDER -> HighLevelType.VIDEO
            Type.AUDIO_FILE, Type.AUDIO_FOLDER -> HighLevelType.AUDIO
            else -> HighLevelType.DOCUMENT
        }

        @JvmStatic
        fun getFolderTypeForHighLevelType(type: HighLevelType): Type = when (type) {
            HighLevelType.IMAGE -> Type.IMAGE_FOLDER
            HighLevelType.VIDEO -> Type.VIDEO_FOLDER
            HighLevelType.AUDIO -> Type.AUDIO_FOLDER
            HighLevelType.DOCUMENT -> Type.DOCUMENT_FOLDER
        }
    }
}
