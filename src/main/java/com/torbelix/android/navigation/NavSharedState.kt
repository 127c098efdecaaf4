/*
 * Stores, for each request code, an input bundle, a result bundle and an integer result code in a
 * SavedStateHandle, so one screen can hand arguments to another and receive its answer. Each value
 * is kept under the request code plus a fixed suffix. For example, "login" gives "login.input".
 * Results are signalled through the result-code LiveData, and cleanupRequest removes all three
 * keys afterwards.
 */
package com.torbelix.android.navigation

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class NavSharedState(private val mSavedStateHandle: SavedStateHandle) : ViewModel() {

    fun setInput(requestCode: String, input: Bundle?) {
        mSavedStateHandle.set(inputKey(requestCode), input)
    }

    fun getInput(requestCode: String): Bundle? {
        return mSavedStateHandle.get<Bundle>(inputKey(requestCode))
    }

    fun getResult(requestCode: String): Bundle? {
        return mSavedStateHandle.get<Bundle>(resultKey(requestCode))
    }

    /**
     * The LiveData has no value until setResult stores a code, so observers are not called before
     * then.
     */
    fun loadResultCode(requestCode: String): LiveData<Int> {
        return mSavedStateHandle.getLiveData(resultCodeKey(requestCode))
    }

    fun setResult(requestCode: String, resultCode: Int, result: Bundle?) {
        if (result != null) {
            putResult(requestCode, result)
        }
        // The code is written after the result bundle, so an observer that reacts to it already
        // finds the result. Setting value requires the main thread.
        mSavedStateHandle.getLiveData<Int>(resultCodeKey(requestCode)).value = resultCode
    }

    fun cleanupRequest(requestCode: String) {
        mSavedStateHandle.remove<Any>(inputKey(requestCode))
        mSavedStateHandle.remove<Any>(resultKey(requestCode))
        mSavedStateHandle.remove<Any>(resultCodeKey(requestCode))
    }

    fun <T> set(key: String, value: T?) {
        mSavedStateHandle.set(key, value)
    }

    fun <T> get(key: String): T? {
        return mSavedStateHandle.get<T>(key)
    }

    /**
     * Merges [result] into the result already stored for [requestCode], if any.
     */
    fun putResult(requestCode: String, result: Bundle) {
        val storedResult = getResult(requestCode)
        if (storedResult == null) {
            mSavedStateHandle.set(resultKey(requestCode), result)
        } else {
            // Keys present in both bundles take the new value. For example, {a=1} plus {a=2,b=3}
            // gives {a=2,b=3}.
            storedResult.putAll(result)
            mSavedStateHandle.set(resultKey(requestCode), storedResult)
        }
    }

    // Keys under which a request's input, result and result code are stored.
    private fun inputKey(requestCode: String): String {
        return requestCode + ".input"
    }

    private fun resultKey(requestCode: String): String {
        return requestCode + ".result"
    }

    private fun resultCodeKey(requestCode: String): String {
        return requestCode + ".resultCode"
    }
}
