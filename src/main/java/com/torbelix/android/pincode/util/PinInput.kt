/*
 * Holds PIN bytes for one input source and publishes their count through sizeStateFlow. set, add
 * and clear update the flow, and clearing BOTH clears INITIAL and CURRENT rather than itself.
 */
package com.torbelix.android.pincode.util

import kotlinx.coroutines.flow.MutableStateFlow

sealed class PinInput {
    private var input = ArrayList<Byte>()

    /**
     * Returns the live list, so edits made through it do not update sizeStateFlow.
     */
    fun get() = input
    fun get(index: Int) = input[index]
    fun set(value: ArrayList<Byte>) { setInput(value) }

    val size
        get() = input.size

    val sizeStateFlow = MutableStateFlow(size)

   fun withIndex() = input.withIndex()

    private fun setInput(value: ArrayList<Byte>) {
        input = value
        sizeStateFlow.value = size
    }

    fun add(byte: Byte){
        input.add(byte)
        sizeStateFlow.value = size
    }

    fun clear() {
        if (this == BOTH) {
            INITIAL.clear()
            CURRENT.clear()
        } else {
            input.clear()
            sizeStateFlow.value = size
        }
    }

    fun getByteArray(): ByteArray {
        val result = ByteArray(input.size)
        for (i in input.indices) {
            result[i] = input[i]
        }
        return result
    }
}
