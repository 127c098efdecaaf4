package com.lanretro.nlt

import android.os.Parcel
import android.os.Parcelable

/**
 * Defines the resulting object of the [CloudConnect] flow.
 */
data class CCActionResult(

    /**
     * Indicates the executed action as defined in [CCActionParams]
     */
    val action: String,

    /**
     * Contains the result code of the execution. One of the CCActionResult.RESULT_* values.
     */
    val resultCode: Int,

    /**
     * If CCActionResult != SUCCESS it represents the failure
     * detail like, details of the exception/error that occurred prior to exit.
     */
    val detailCode: String

) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them. A null string becomes "", so
     * action and detailCode stay non-null after a round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    /**
     * Write order must stay action, resultCode, detailCode to match the Parcel constructor.
     * Reordering one side alone makes the reader pick up the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeInt(resultCode)
        parcel.writeString(detailCode)
    }

    /**
     * No field holds a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * Indicates cloud connect call was successful
         */
        const val RESULT_SUCCESS = 0

        /**
         * Indicates cloud connect UI flow was terminated by the web app
         */
        const val RESULT_TERMINATED_BY_WEBAPP = 1

        /**
         * Indicates cloud connect UI flow was terminated due to a web error.
         */
        const val RESULT_TERMINATED_BY_WEB_ERROR = 2

        /**
         * Indicates cloud connect flow was terminated because of an SSL error.
         */
        const val RESULT_TERMINATED_BY_SSL_ERROR = 3

        /**
         * Indicates cloud connect UI flow was terminated by the user.
         */
        const val RESULT_TERMINATED_BY_USER = 4

        /**
         * Indicates Cloud connect flow was terminated due to a web app timeout
         */
        const val RESULT_TERMINATED_BY_WEBAPP_TIMEOUT = 5


        /**
         * Indicates server interaction failure due to server.
         */
        const val RESULT_SERVER_ERROR = 6

        /**
         * Indicates that processing the job failed
         */
        const val RESULT_PROCESS_JOB_FAIL = 7


        /**
         * Indicates that the action failed and it should be launched loud
         */
        const val RESULT_LAUNCH_LOUD = 8


        /**
         * Indicates a network issue
         */
        const val RESULT_NETWORK_ISSUE = 9


        /**
         * Provided CCActionParams is invalid.
         */
        const val RESULT_INVALID_PARAM = 10


        /**
         * Provided CCActionParams is conflicting with current CC flow.
         */
        const val RESULT_CONFLICTED_CC_FLOW = 11


        /**
         * Silent action has requested when license state is not appropriate for silent flows.
         */
        const val RESULT_INVALID_STATE_FOR_SILENT_FLOW = 12


        @JvmField
        val CREATOR: Parcelable.Creator<CCActionResult> = object : Parcelable.Creator<CCActionResult> {
            override fun createFromParcel(parcel: Parcel): CCActionResult {
                return CCActionResult(parcel)
            }

            // Slots start as null and are filled by the framework.
            override fun newArray(size: Int): Array<CCActionResult?> {
                return arrayOfNulls(size)
            }
        }
    }


}
