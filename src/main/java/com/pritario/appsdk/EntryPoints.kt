package com.pritario.appsdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Entry Points are actually "functions" that the feature provides with multiple use cases.
 * They are a way to communicate with Feature actually.
 */
class EntryPoints(dynamicEntryPoints: List<EntryPoint> = listOf()) {

    private var entryPoints: List<EntryPoint> = dynamicEntryPoints

    /**
     * Entry point may need to update if they are values dependant
     */
    private val liveDataCache = mutableMapOf<Pair<String, Set<String>>, MutableLiveData<List<EntryPoint>>>()

    /**
     * Add/replace dynamic entry points with the same purpose and spec
     */
    fun addEntryPoints(entryPoints: List<EntryPoint>) {

        // New entries go first, so the filter below keeps them over existing ones with the same
        // purpose and spec.
        val standard = entryPoints + this.entryPoints

        // This removes duplicates with the same purpose and spec
        val uniques = mutableSetOf<String>()
        this.entryPoints = standard.filter {
            // Set.add returns false for a key already seen, so only the first entry for each
            // joined purpose and spec string survives.
            uniques.add(it.purpose + it.spec)
        }

        notifyObservers()
    }

    /**
     * Remove dynamic entry points with the same purpose and spec
     */
    fun removeEntryPoints(entryPoints: List<EntryPoint> ) {

        val iterator = this.entryPoints.listIterator()

        // A new list is built holding only the entries whose purpose and spec match none of the
        // given ones.
        this.entryPoints = mutableListOf<EntryPoint>().apply {

            iterator.forEach { entryPoint ->

                entryPoints.find {
                    (entryPoint.purpose == it.purpose) && (entryPoint.spec == it.spec)
                }.let { connectionPoint ->

                    if (connectionPoint == null) {
                        add(entryPoint)
                    }
                }
            }
        }

        notifyObservers()
    }

    /*
     * Notify entry points changes to observers by directly setting instead of postValue
     */
    private fun notifyObservers() {

        liveDataCache.forEach { (key, liveData) ->
            val value =
                filterEntryPoints(
                    entryPoints,
                    key.first,
                    key.second
                )
            // Lists compare by their elements, so observers are only notified when a query's
            // result actually changes.
            if (value != liveData.value)
                // setValue must run on the main thread, so adding and removing entry points must
                // happen there too.
                liveData.value = value
        }
    }

    /**
     * Gets filtered incoming entry points with the given [purpose] and [specs] values. An entry
     * point is included if it has the same purpose and its spec is one of [specs], or [specs] is empty.
     *
     * @param purpose: used to filter entry points having same purpose value.
     * @param specs: used to filter entry points having a spec from the given [specs].
     *
     * @return a live data of entry points containing list having filtered values.
     */
    fun getEntryPoints(purpose: String, specs: Set<String> = setOf("NoSpec")): LiveData<List<EntryPoint>> =
        liveDataCache.getOrPut(Pair(purpose, specs)) {
            // The same purpose and specs always return the same cached LiveData, which later add
            // and remove calls update.
            MutableLiveData<List<EntryPoint>>(filterEntryPoints(entryPoints, purpose, specs)).also {
                liveDataCache[Pair(purpose, specs)] = it
            }
        }

    companion object {

        /**
         * A helper method to filter incoming list with the given
         * values from [getEntryPoints].
         */
        private fun filterEntryPoints(
            entryPoints: List<EntryPoint>,
            purpose: String,
            spec: Set<String>
        ): ArrayList<EntryPoint> =
            ArrayList<EntryPoint>().apply {
                entryPoints.forEach {
                    // An empty spec set matches every spec of that purpose, while the default set
                    // only matches entries whose spec is "NoSpec".
                    if (it.purpose == purpose && (spec.contains(it.spec) || spec.isEmpty())) {
                        add(it)
                    }
                }
            }
    }
}
