package com.pritario.appsdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * block receives only the non-null source values, so its list can be shorter than sources or
 * empty.
 */
public fun <T, R> currentValueLiveData(sources: List<LiveData<T>>, block: (List<T>) -> R): MediatorLiveData<R> {
    return object : MediatorLiveData<R>() {

        private var lastSourceValues: List<T?> = emptyList()

        init {
            // Eagerly evaluate the value when any source already has one
            val list: ArrayList<T> = ArrayList()
            for (source in sources)
                source.value?.also(list::add)
            // With every source null, no value is set here. addSource below still delivers values
            // once a source has one.
            if (list.isNotEmpty()) refreshValue()

            for (source in sources)
                addSource(source) { refreshValue() }
        }

        fun refreshValue() {
            val list: ArrayList<T> = ArrayList()
            for (source in sources)
                source.value?.also(list::add)
            val newValue = block(list)

            val lastSourceValues = sources.map { it.value }
            // It also sets when only the raw source values change, so observers are notified even
            // when block returns an equal result.
            if ((newValue != value).or(lastSourceValues != this.lastSourceValues)) {
                super.setValue(newValue)
                this.lastSourceValues = lastSourceValues
            }
        }
    }
}

/**
 * `true` if the entitlement is [FeatureStatus.Entitlement.ENABLED] or
 * [FeatureStatus.Entitlement.DISABLED].
 */
@Suppress("unused")
public val FeatureStatus.Entitlement?.visible: Boolean
    get() = this == FeatureStatus.Entitlement.ENABLED
        || this == FeatureStatus.Entitlement.DISABLED
