/*
 * Stores app settings as strings behind one abstract interface, with one backend in a private
 * SharedPreferences file and one in a repository obtained from retrievePrefPropsRepository.
 * Callers get a backend from the companion's of() by a backing code and then only use the abstract
 * methods. The typed getters in the base class parse what getValue returns, so every backend only
 * has to deal in strings. List values are a string set in shared preferences, and in the database
 * each item is its own key.
 */
package com.torbelix.android.data

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.utils.retrievePrefPropsRepository

/**
 * App preferences interface for all property managers
 */
abstract class DataManager(protected val context: Context) {

    abstract fun setValue(key: String, value: Any?): Boolean
    abstract fun setValues(entries: Map<String, String?>): Boolean

    abstract fun getValue(key: String, defaultValue: String?): String?
    abstract fun getValues(defaultValues: MutableMap<String, String?>): Map<String, String?>?

    abstract fun setList(key: String, vararg values: String): Boolean
    abstract fun getList(key: String, vararg defaultValues: String): List<String>?
    abstract fun addItem(key: String, value: String): Boolean
    abstract fun removeItem(key: String, value: String): Boolean

    open fun contains(key: String): Boolean = false
    open fun wipe() { }

    /**
     * Uses the stored string, or defaultValue when getValue yields null, so "42" gives 42. A
     * non-numeric string throws NumberFormatException, and a null default with no stored value
     * throws NullPointerException.
     */
    fun getInt(key: String, defaultValue: String?) : Int = getValue(key, defaultValue)?.toInt() ?: defaultValue!!.toInt()
    fun getLong(key: String, defaultValue: String?) : Long = getValue(key, defaultValue)?.toLong() ?: defaultValue!!.toLong()
    /**
     * toBoolean is true only for "true" in any case, so "yes" or "1" gives false. If the read
     * throws, the error is logged to Crashlytics, System.gc() and AppVM.requeueBridge() run, and
     * the default is parsed instead, which gives false for a null default.
     */
    fun getBoolean(key: String, defaultValue: String?) : Boolean {
        return try { getValue(key, defaultValue)?.toBoolean() ?: defaultValue.toBoolean() }
        catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            System.gc()
            AppVM.requeueBridge()
            defaultValue.toBoolean()
        }
    }

    /**
     * Runtime retention lets these annotations be read by reflection while the app runs.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Pref(val back: Byte, val note: String = "", val type: Byte = Type.TEXT) {
        @Retention(AnnotationRetention.RUNTIME)
        annotation class Type {
            companion object {
                /**
                 * The type codes are the distinct bytes 0 to 4.
                 */
                const val TEXT = 0b0.toByte()
                const val INT = 0b1.toByte()
                const val BOOL = 0b10.toByte()
                const val LIST = 0b11.toByte()
                const val FLOAT = 0b100.toByte()
            }
        }
    }

    /**
     * DataManager based on shared preferences
     */
    class SharedPreferenceManager(context: Context) : DataManager(context) {

        /**
         * A getter rather than a stored field, so each access calls getSharedPreferences on the
         * "tprops" file again.
         */
        private val preferences: SharedPreferences
            get() = context.getSharedPreferences("tprops", Context.MODE_PRIVATE)

        override fun setValue(key: String, value: Any?) : Boolean {
            { "$key: $value" }
            return preferences.edit().putString(key, value?.toString()).commit()
        }

        override fun setValues(entries: Map<String, String?>) : Boolean {
            val e = preferences.edit()
            entries.forEach { e.putString(it.key, it.value) }
            return e.commit()
        }

        override fun getValue(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

        /**
         * Fills the given map in place and returns it. Each key is overwritten with its stored
         * string or null, so the values passed in are not kept as defaults.
         */
        override fun getValues(defaultValues: MutableMap<String, String?>): Map<String, String?>? {
            val prefs = preferences
            defaultValues.keys.forEach {
                defaultValues[it] = prefs.getString(it, null)
            }
            return defaultValues
        }

        override fun contains(key: String): Boolean = preferences.contains(key)

        /**
         * The HashSet drops duplicates and order, so ("a", "a", "b") is stored as two items.
         */
        override fun setList(key: String, vararg values: String): Boolean =
            preferences.edit().putStringSet(key, HashSet(listOf(*values))).commit()

        /**
         * The default set is used only when the key is absent. The result follows the set's
         * iteration order, not the order the items were written in.
         */
        override fun getList(key: String, vararg defaultValues: String): List<String> =
            (preferences.getStringSet(key, if (defaultValues.isEmpty()) HashSet<String>() else HashSet(listOf(*defaultValues))) ?: emptyList<String>()).toTypedArray().toList()

        override fun addItem(key: String, value: String): Boolean {
            val items = preferences.getStringSet(key, setOf())?.toMutableSet() ?: mutableSetOf()
            val prev = items.add(value)
            // add returns false when the value is already present. Then nothing is written and the
            // call returns true, so true means the item is in the set.
            return !prev || preferences.edit().putStringSet(key, items).commit()
        }

        override fun removeItem(key: String, value: String): Boolean {
            val items = preferences.getStringSet(key, setOf())?.toMutableSet() ?: mutableSetOf()
            val prev = items.remove(value)
            // As in addItem, if the value was absent the call returns true without writing.
            return !prev || preferences.edit().putStringSet(key, items).commit()
        }

        override fun wipe() {
            preferences.edit().clear().commit()
        }
    }

    /**
     * DataManager based on a database
     */
    class DatabaseManager(context: Context) : DataManager(context) {

        override fun setValue(key: String, value: Any?): Boolean {
            if (!(value is String?)) { { "for now it would be better off to work with string values: $value" } }
            { "$key: $value" }
            val text = value?.toString()
            // Non-string values are stored through toString, and null is passed on as null.
            retrievePrefPropsRepository().set(key, text)

            return true
        }
        override fun setValues(entries: Map<String, String?>): Boolean = false

        override fun getValue(key: String, defaultValue: String?): String? =
            retrievePrefPropsRepository().getString(key, defaultValue)

        override fun getValues(defaultValues: MutableMap<String, String?>): Map<String, String?>? = null

        override fun contains(key: String): Boolean = retrievePrefPropsRepository().getString(key, null) != null

        override fun setList(key: String, vararg values: String): Boolean = false

        /**
         * Falls back to defaultValues only when the repository returns no items for the key.
         */
        override fun getList(key: String, vararg defaultValues: String): MutableList<String> =
            retrievePrefPropsRepository().getList(key).toMutableList().apply {
                if (isEmpty()) {
                    addAll(listOfNotNull(*defaultValues))
                }
            }

        override fun addItem(key: String, value: String): Boolean {
            // Each list item becomes its own key, joined by a dot, so key "tags" and value "x"
            // give "tags.x" with a null value.
            val k = "%1\$s.%2\$s".format(key, value)
            retrievePrefPropsRepository().set(k, null)
            return true
        }

        override fun removeItem(key: String, value: String): Boolean {
            val k = "%1\$s.%2\$s".format(key, value)
            // Reports success only if the repository deleted at least one row for the combined
            // key.
            return retrievePrefPropsRepository().delete(k) > 0
        }
    }

    companion object {

        // 1: shared preferences backing, 0: database backing; anything else falls back to the database
        fun of(backing: Byte, context: Context): DataManager = when (backing) {
            1.toByte() -> SharedPreferenceManager(context)
            0.toByte() -> DatabaseManager(context)
            else -> DatabaseManager(context)
        }
    }
}
