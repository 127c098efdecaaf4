package com.torbelix.android.pincode

import kotlin.annotation.AnnotationRetention

interface BiometricDialogProvider {

    interface DialogResult {
        companion object {
            /**
             * auxCode value for results that carry no extra data.
             */
            const val AUX_CODE_IRRELEVANT = 0
        }

        /**
         * @param dialogType See [@BiometricDialogType][BiometricDialogProvider.BiometricDialogType].
         * @param accepted Whether the dialog flow was accepted.
         * @param auxCode Optional extra data accompanying the dialog result. See specific implementations for details.
         */
        fun onDialogResult(dialogType: Byte, accepted: Boolean, auxCode: Int)
    }

    /**
     * Retained only in source, so callers can pass any Byte. ENROLL is 0 and PROMPT is 1.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class BiometricDialogType {
        companion object {
            const val PROMPT: Byte = 1
            const val ENROLL: Byte = 0
        }
    }

    fun showBioDialog(@BiometricDialogType dialogType: Byte, resultCallback: DialogResult)
}
