package com.pritario.appsdk

import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * priority has no SerialName, so it is encoded under its property name.
 */
@Parcelize
@Serializable
data class EntryPoint(
    // Convert Fragment class to string so that it can be serialized
    @SerialName("fragment_name")
    val fragmentName: String,
    @SerialName("fragment_tag")
    val fragmentTag: String,
    @SerialName("purpose")
    val purpose: String,
    @SerialName("spec")
    val spec: String,
    var priority: Int = 0
) : Parcelable, Comparable<EntryPoint> {
    companion object {
        const val KEY_SPEC = "spec"
        /**
         * Use it when the [EntryPoint] does not have spec while one is expected
         */
        const val VALUE_NO_SPEC = "NoSpec"
    }

    /**
     * Get fragment class from string
     */
    val fragmentClass: Class<Fragment>
        get() = Class.forName(fragmentName) as Class<Fragment>

    /**
     * Sorting puts lower priority first; for example, 1 against 5 gives -4.
     */
    override fun compareTo(other: EntryPoint): Int = priority - other.priority
}
