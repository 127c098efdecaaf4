package com.evtevo.authenticator.authentication

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * Mask transformation method for converting any input string character to a space
 *
 */
class MaskTransformationMethod : PasswordTransformationMethod() {
    /**
     * Transform input text to a [CharSequence] of spaces
     *
     * @param source to be transformed
     * @param view On which transformation will be updated
     * @return [CharSequence]
     */
    override fun getTransformation(source: CharSequence, view: View): CharSequence =
        EmptyCharSequence(source)

    /**
     * Empty char sequence transformation class
     *
     * @property mSource to be transformed
     * @constructor Create Empty Char sequence with [CharSequence] source
     */
    inner class EmptyCharSequence(private val mSource: CharSequence) : CharSequence {
        /**
         * Get a space [Char]
         *
         * @param index of the character
         * @return [Char]
         */
        override fun get(index: Int): Char = ' '

        /**
         * length of the source string
         *
         */
        override val length: Int
            get() = mSource.length

        /**
         * Sub sequence to [CharSequence] for starting and end index
         *
         * @param startIndex Start index of string to fetch
         * @param endIndex End index of string to fetch
         * @return [CharSequence]
         */
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
            mSource.subSequence(startIndex, endIndex)
    }
}
