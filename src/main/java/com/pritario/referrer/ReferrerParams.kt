/*
 * Saves a referrer query string in private shared preferences, both whole under KEY_REFERRER and
 * split into one entry per key=value pair. Callers can then read, test or remove those entries by
 * key. Writes use apply, so later reads in the process already see them while the disk write
 * finishes in the background.
 */
package com.pritario.referrer

import android.content.Context
import android.content.SharedPreferences
import com.lanretro.symlog.SymLog
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class ReferrerParams constructor(context: Context) {

    private val prefs: SharedPreferences = context.applicationContext.getSharedPreferences("referrer_store", Context.MODE_PRIVATE)

    fun setReferrer(referrer: String) {
        prefs.edit().putString(referrerKey, referrer).apply()
        // Trailing empty pieces are dropped, so "a=1&b=2&" yields "a=1" and "b=2".
        val separatedList = referrer.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (str in separatedList) {
            try {
                val decodeString = URLDecoder.decode(str, "UTF-8")
                // Each pair is decoded before this split, and the limit of 2 keeps any further '='
                // in the value: "k=a%3Db" gives key k and value "a=b". "k=" shrinks to one piece
                // and is skipped.
                val values = decodeString.split("=".toRegex(), 2).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (values.size == 2) {
                    val key = values[0]
                    val value = values[1]
                    prefs.edit().putString(key, value).apply()
                }
            } catch (e: UnsupportedEncodingException) {
                SymLog.e("ReferrerParams", "Exception in decoding referrer data ${e.message}")
            }
        }
    }

    fun hasKey(key: String) : Boolean{
        return prefs.contains(key)
    }

    fun getKey(key: String): String{
        // An absent key reads as an empty string, so hasKey tells a missing key from an empty
        // value.
        return prefs.getString(key, "")!!
    }

    fun clearKey(key: String){
        return prefs.edit().remove(key).apply()
    }

    /**
     * Gets key's value and then removes the key.
     *
     * @param key
     * @return value of key
     */
    fun getAndClearKey(key: String): String {
        val value = getKey(key)
        clearKey(key)
        return value
    }

    fun clearKeys(){
        // Removes every entry in the store, the raw referrer included.
        return  prefs.edit().clear().apply()
    }

    companion object {
        private var referrerKey: String = "referrer_ecef8053-1073-458a-9cc5-5d887856eda8"
        @JvmStatic
        val KEY_REFERRER: String
            get() = referrerKey
    }


}
