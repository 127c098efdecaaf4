/*
 * Carries a source path, a byte size and an optional destination path between Android components,
 * either as a Parcelable or through Java serialization.
 */
package com.torbelix.android.metafs.util

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Wrap a file with metadata
 */
class MetaFsFileArgs : Parcelable, Serializable {

    val path: String?
    val size: Long
    val destPath: String?

    constructor(path: String, size: Long, destPath: String?) {
        this.path = path
        this.size = size
        this.destPath = destPath
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (string, long, string). The
     * path stays nullable because readString can return null, even though the public constructor
     * takes a non-null path.
     */
    constructor(parcel: Parcel) {
        path = parcel.readString()
        size = parcel.readLong()
        destPath = parcel.readString()
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "[$path size=$size dest=$destPath]"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeLong(size)
        dest.writeString(destPath)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetaFsFileArgs> = object : Parcelable.Creator<MetaFsFileArgs> {
            override fun createFromParcel(parcel: Parcel): MetaFsFileArgs {
                return MetaFsFileArgs(parcel)
            }

            override fun newArray(size: Int): Array<MetaFsFileArgs?> {
                return arrayOfNulls(size)
            }
        }
    }
}
