/*
 * A Parcelable description of a MetaFs operation, made of a Type and an optional Bundle of
 * arguments. The public constructor always supplies an empty Bundle. writeToParcel writes the
 * type's ordinal and then the bundle, and CREATOR reads them back in that same order.
 */
package com.torbelix.android.metafs.operation

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.torbelix.android.metafs.util.MiscUtils

class MetaFsOperationDescriptor private constructor(
    val type: Type,
    val args: Bundle?
) :
    Parcelable {

    constructor(type: Type) : this(type, Bundle())

    /**
     * The type comes back by ordinal, so inserting or reordering Type constants changes which type
     * a written ordinal maps to, and an out-of-range value throws.
     */
    private constructor(parcel: Parcel) : this(
        Type.values()[parcel.readInt()],
        parcel.readBundle(MetaFsOperationDescriptor::class.java.classLoader)
    )

    // Parcelable //

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type.ordinal)
        parcel.writeBundle(args)
    }

    // Object //

    override fun toString(): String {
        val argsText = MiscUtils.toString(args)
        // A LIST descriptor, for example, renders as OpD[LIST followed by the args text.
        return "OpD[$type $argsText]"
    }

    // Support //

    enum class Type {
        CANCEL,
        RESUME,
        PAUSE,
        SNAPSHOT,
        REKEY,
        BATCH,
        LIST,
        ENCRYPT,
        DECRYPT,
        MOVE,
        DOWNLOAD,
        CREATE_FOLDER,
        RENAME_FILE,
        RENAME_FOLDER,
        DELETE_FILE,
        DELETE_FOLDER,
        MOVE_FILE,
        WRITE_FILE,
        READ_FILE,
        GET_FILE_METADATA
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MetaFsOperationDescriptor> =
            object : Parcelable.Creator<MetaFsOperationDescriptor> {

                override fun createFromParcel(parcel: Parcel): MetaFsOperationDescriptor {
                    return MetaFsOperationDescriptor(parcel)
                }

                override fun newArray(size: Int): Array<MetaFsOperationDescriptor?> {
                    return arrayOfNulls(size)
                }

            }

    }

}
