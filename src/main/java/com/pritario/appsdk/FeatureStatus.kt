package com.pritario.appsdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.pritario.appsdk.FeatureStatus.AlertLevel.HIGH
import com.pritario.appsdk.FeatureStatus.AlertLevel.LOW
import com.pritario.appsdk.FeatureStatus.AlertLevel.MEDIUM
import com.pritario.appsdk.FeatureStatus.AlertLevel.NEUTRAL
import com.pritario.appsdk.FeatureStatus.AlertLevel.NONE
import kotlin.reflect.KProperty

/**
 * block receives only the non-null source values, so its list can be shorter than sources or
 * empty.
 */
public fun <T, R> currentValueLiveData(childFeatureStatus: List<LiveData<T>>, block: (List<T>) -> R): MediatorLiveData<R> {
    return object : MediatorLiveData<R>() {

        private var lastSourceValues: List<T?> = emptyList()

        init {
            // Eagerly evaluate the value when any source already has one
            val list: ArrayList<T> = ArrayList()
            for (source in childFeatureStatus)
                source.value?.also(list::add)
            // With every source null, no value is set here. addSource below still delivers values
            // once a source has one.
            if (list.isNotEmpty()) refreshValue()

            for (source in childFeatureStatus)
                addSource(source) { refreshValue() }
        }

        fun refreshValue() {
            val list: ArrayList<T> = ArrayList()
            for (source in childFeatureStatus)
                source.value?.also(list::add)
            val newValue = block(list)

            val lastSourceValues = childFeatureStatus.map { it.value }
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

/**
 * This class contains several convenient classes for constructing LiveData instances
 * which can be used to determine important Feature properties in a uniform manner.
 */
class FeatureStatus {
    // Feature alert levels are used by the UI to determine what alert (if any) to present
    // to the user.
    sealed class AlertLevel {
        // The description is wrapped in a thunk so that it can be evaluated when needed,
        // such as when an alert is actually about to be displayed.
        // A hashTags string can also be associated with the alert.
        data class HIGH(val description: () -> String = { "" }, val hashTags: String = "") : AlertLevel()
        /**
         * In all five levels, equality compares the description lambda by reference, so two
         * instances with equal text but separately created lambdas are not equal.
         */
        data class MEDIUM(val description: () -> String = { "" }, val hashTags: String = "") : AlertLevel()
        data class LOW(val description: () -> String = { "" }, val hashTags: String = "") : AlertLevel()
        data class NONE(val description: () -> String = { "" }, val hashTags: String = "") : AlertLevel()
        data class NEUTRAL(val description: () -> String = { "" }, val hashTags: String = "") : AlertLevel()
    }

    // Entitlement indicates whether the user has access to the feature or not.
    enum class Entitlement {
        ENABLED, // Enabled means that they are entitled to use the feature and it may be ON or OFF
        DISABLED, // Disabled means that the feature is off for them, but otherwise enabled
        HIDDEN // User isn't entitled to use this feature
    }

    // FTUX status tracks what the user has done with this feature the first time they were notified
    // about it.
    sealed class Ftux {
        object Noticed: Ftux()
        object Unnoticed: Ftux()
        object Unnecessary: Ftux()
    }

    // Setup status
    enum class Setup {
        REQUIRED,
        DONE,
    }

    // AlertStatus measures the current security issues associated with the feature.
    data class AlertStatus(
        val alertLevel: AlertLevel,
        val openIssuesCount: Int = 0,
        val ignoredIssuesCount: Int = 0
    )

    // Always enabled
    class AlwaysEnabledEntitlement {
        /**
         * Unlike the other delegates, each read creates a new LiveData, so separate reads never
         * share one instance.
         */
        operator fun getValue(thisRef: Feature, property: KProperty<*>): LiveData<Entitlement> =
            MutableLiveData<Entitlement>().also {
                // Setting value directly needs the main thread, so this property must only be read
                // there.
                it.value = Entitlement.ENABLED
            }
    }

    // Managed setting
    class ManagedEntitlement {
        // Cached so that the same LiveData is returned on every access.
        private var cachedLiveData: MediatorLiveData<Entitlement>? = null
        /**
         * The first Feature passed in is bound into the cache; later reads reuse its data whatever
         * feature is passed.
         */
        operator fun getValue(feature: Feature, property: KProperty<*>): LiveData<Entitlement> {
            if (cachedLiveData == null) {
                cachedLiveData = currentValueLiveData(listOf(feature.managedSettings)) {
                    it.getOrNull(0)?.run {
                        // A missing "config" key, any other string, or no current settings value
                        // all give HIDDEN.
                        when (get("config")?.asString) {
                            "enabled" -> Entitlement.ENABLED
                            "disabled" -> Entitlement.DISABLED
                            else -> Entitlement.HIDDEN
                        }
                    } ?: Entitlement.HIDDEN
                }
            }
            return cachedLiveData!!
        }
    }

    // Entitlement is enabled if any of the sub features is enabled
    // Otherwise if any sub features are disabled, then this is disabled
    // otherwise it's hidden.
    open class FeatureListEntitlement(val featureListProvider: () -> List<Feature>) {
        private var cachedLiveData: MediatorLiveData<Entitlement>? = null
        operator fun getValue(thisRef: Feature, property: KProperty<*>): LiveData<Entitlement> {
            if (cachedLiveData == null) {
                // The provider is called only on the first read, so features added to the list
                // later are never observed.
                cachedLiveData = currentValueLiveData(
                    childFeatureStatus = featureListProvider().map { it.entitlement }
                ) { childFeatureStatus ->
                    when {
                        // ENABLED is checked first so that a single enabled child outweighs any
                        // number of disabled ones. An empty list gives HIDDEN.
                        childFeatureStatus.contains(Entitlement.ENABLED) -> Entitlement.ENABLED
                        childFeatureStatus.contains(Entitlement.DISABLED) -> Entitlement.DISABLED
                        else -> Entitlement.HIDDEN
                    }
                }
            }
            return cachedLiveData!!
        }
    }

    // AlertLevel is highest of any sub feature alert.
    // Otherwise the first neutral alert is returned, or null if there is none.
    open class FeatureListAlertLevel(val featureListProvider: () -> List<Feature>) {
        private var cachedLiveData: MediatorLiveData<AlertLevel>? = null
        operator fun getValue(thisRef: Feature, property: KProperty<*>): LiveData<AlertLevel> {
            if (cachedLiveData == null) {
                cachedLiveData = currentValueLiveData(
                    childFeatureStatus = featureListProvider().mapNotNull { it.alertLevel }
                ) { alertLevelList ->
                    alertLevelList.firstOrNull { it is HIGH }
                        ?:alertLevelList.firstOrNull { it is MEDIUM }
                        ?:alertLevelList.firstOrNull { it is LOW }
                        ?:alertLevelList.firstOrNull { it is NONE }
                        ?:alertLevelList.firstOrNull { it is NEUTRAL }
                } as MediatorLiveData<AlertLevel>
            }
            return cachedLiveData!!
        }
    }

    // Returns count of open vs ignored issues
    open class FeatureListAlertStatus(val featureListProvider: () -> List<Feature>) {
        private var cachedLiveData: MediatorLiveData<AlertStatus>? = null

        // Compute overall alert level; prioritizing HIGH > MEDIUM > LOW > NONE, otherwise NEUTRAL
        open fun computeAlertLevel(alertLevelList: Collection<AlertLevel>): AlertLevel =
            alertLevelList.firstOrNull { it is HIGH }
                ?:alertLevelList.firstOrNull { it is MEDIUM }
                ?:alertLevelList.firstOrNull { it is LOW }
                ?:alertLevelList.firstOrNull { it is NONE }
                ?:NEUTRAL()

        /**
         * thisRef is Any, so non-Feature owners can use this delegate too. With no children the
         * status is NEUTRAL with zero counts. Children (HIGH, 2 open, 1 ignored) and (LOW, 3, 0)
         * give (HIGH, 5, 1).
         */
        operator fun getValue(thisRef: Any, property: KProperty<*>): LiveData<AlertStatus> {
            if (cachedLiveData == null) {
                cachedLiveData = currentValueLiveData(
                    childFeatureStatus = featureListProvider().mapNotNull { it.alertStatus }
                ) { alertStatusList ->
                    AlertStatus(
                        computeAlertLevel(alertStatusList.map { it.alertLevel }),
                        alertStatusList.sumBy { it.openIssuesCount },
                        alertStatusList.sumBy { it.ignoredIssuesCount }
                    )
                }
            }
            return cachedLiveData!!
        }
    }

    // Setup is required if any one of the sub features requires setup
    // Otherwise setup is determined to be done if any of the sub features are marked done.
    open class FeatureListSetup(val featureListProvider: () -> List<Feature>) {
        private var cachedLiveData: MediatorLiveData<Setup>? = null
        operator fun getValue(thisRef: Feature, property: KProperty<*>): LiveData<Setup> {
            if (cachedLiveData == null) {
                // Setup has only two values, so this gives REQUIRED if any child requires it,
                // otherwise DONE, or null with no children.
                cachedLiveData = currentValueLiveData(
                    childFeatureStatus = featureListProvider().mapNotNull { it.setup }
                ) { setupStatusList ->
                    setupStatusList.firstOrNull { it == Setup.REQUIRED }
                        ?: setupStatusList.firstOrNull { it == Setup.DONE }
                } as MediatorLiveData<Setup>
            }
            return cachedLiveData!!
        }
    }

    // FTUX represents the FTUX state of the super-feature.
    // If any of the feature's ftux status is Unnoticed then that will take precedence,
    // otherwise if any of the features was Noticed then that takes precedence,
    // otherwise Unnecessary. This ensures that the super feature does not indicate that no FTUX
    // is necessary while a sub feature has an outstanding FTUX.
    open class FeatureListFtux(val featureListProvider: () -> List<Feature>) {
        private var cachedLiveData: MediatorLiveData<Ftux>? = null
        operator fun getValue(thisRef: Feature, property: KProperty<*>): LiveData<Ftux> {
            if (cachedLiveData == null) {
                // The Ftux values are singleton objects, so == matches them by identity. An empty
                // list gives null rather than Unnecessary.
                cachedLiveData = currentValueLiveData(
                    childFeatureStatus = featureListProvider().mapNotNull { it.ftux }
                ) { ftuxList ->
                    ftuxList.firstOrNull { it == Ftux.Unnoticed }
                        ?: ftuxList.firstOrNull { it == Ftux.Noticed }
                        ?: ftuxList.firstOrNull { it == Ftux.Unnecessary }
                } as MediatorLiveData<Ftux>
            }
            return cachedLiveData!!
        }
    }
}
