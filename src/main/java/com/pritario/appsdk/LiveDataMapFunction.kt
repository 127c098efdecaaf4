/*
 * Mode picks the conversion. Mode 0 reads an entitlement's visible flag. Any other mode drops the
 * feature ids from entry point pairs and puts the resulting list into a new mediator.
 */
package com.pritario.appsdk

import androidx.arch.core.util.Function
import androidx.lifecycle.MediatorLiveData

class LiveDataMapFunction(val mode: Int) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? {

        return when (mode) {
            0 -> (input as FeatureStatus.Entitlement).visible
            else -> {
                val entryPoints = input as List<@JvmSuppressWildcards Pair<EntryPoint, String>>
                MediatorLiveData<List<EntryPoint>>().apply {
                    value = entryPoints.map { pair -> pair.first }
                }
            }
        }
    }
}
