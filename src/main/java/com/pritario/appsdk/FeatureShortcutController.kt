package com.pritario.appsdk

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.net.Uri
import androidx.lifecycle.asFlow
import com.lanretro.symlog.SymLog
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

/**
 * A flow that emits a list of shortcuts in this [App].
 *
 * The shortcut flows of all features are collected again whenever the app's
 * features change. Updates to a [Feature]'s shortcut are read from
 * [Feature.shortcut].
 *
 * @param rateLimit an optional time window used to rate limit updates.
 */
public fun App.featureShortcutsFlow(
    rateLimit: Duration = 3.toDuration(DurationUnit.SECONDS)
): Flow<List<ShortcutInfo>> {
    // transformLatest cancels collection of the previous feature set as soon as features change,
    // so shortcuts from removed features stop updating. debounce then passes on only the last list
    // of each burst that stays quiet for rateLimit.
    return getFeatureChangedLiveData().asFlow()
        .transformLatest {
            emitAll(
                flow {
                    // A new list is made for each feature set, so shortcuts of removed features
                    // drop out. The collector edits it in place and emits copies.
                    val list = mutableListOf<ShortcutInfo>()
                    // Merge the shortcut flows of all features and emit the
                    // latest shortcut of each id as one list.
                    features.mapNotNull { it.shortcut?.asFlow() }.merge()
                        .collect(
                            ShortcutListCollector(
                                list = list,
                                collector = this
                            )
                        )
                }
            )
        }
        .debounce(rateLimit)
}

/**
 * Updates a [ShortcutManager] with the latest dynamic shortcuts from this [App].
 *
 * The shortcuts are read from [featureShortcutsFlow] and applied whenever
 * they change.
 *
 * @param scope the coroutine scope that the flows will be collected and updated.
 * @param shortcutManager the object that the shortcuts will be applied to.
 * @param rateLimit an optional time window used to rate limit shortcut updates.
 */
public fun App.monitorFeatureShortcuts(
    scope: CoroutineScope,
    shortcutManager: ShortcutManager = context.getSystemService(ShortcutManager::class.java)!!,
    rateLimit: Duration = 3.toDuration(DurationUnit.SECONDS)
): Job = scope.launch {
    // Runs until the scope or the returned Job is cancelled. A rejected update does not end it,
    // because diffAndSetDynamicShortcuts catches IllegalStateException.
    featureShortcutsFlow(rateLimit).collect(ShortcutSyncCollector(shortcutManager))
}

public fun App.createShortcutInfoBuilder(
    id: String
): ShortcutInfo.Builder {
    // Replaces the "scheme" placeholder in the intent data with this app's scheme.
    fun updateSchemeWithManifest(intent: Intent): Intent {
        // Intents without data are returned unchanged. Every occurrence of "scheme" anywhere in
        // the URI string is replaced, not only the URI's scheme part.
        intent.data?.toString()?.let {
            if (it.contains("scheme"))
                intent.data = Uri.parse(it.replace("scheme", scheme))
        }
        return intent
    }

    // Both setters are overridden, so intents passed either way have the scheme replaced before
    // the builder stores them.
    return object : ShortcutInfo.Builder(context, id) {
        override fun setIntent(intent: Intent): ShortcutInfo.Builder {
            return super.setIntent(updateSchemeWithManifest(intent))
        }

        override fun setIntents(intents: Array<Intent>): ShortcutInfo.Builder {
            return super.setIntents(
                intents.map { intent ->
                    updateSchemeWithManifest(intent)
                }.toTypedArray()
            )
        }
    }
}

/**
 * Update this [ShortcutManager] instance only if [shortcutInfoList] will
 * change the current value of [ShortcutManager.getDynamicShortcuts].
 *
 * This avoids unnecessary updates bc the [ShortcutManager] instance will
 * throw if you update too many times in one foreground session.
 *
 * @return true if the dynamic shortcuts were changed, false otherwise.
 */
public fun ShortcutManager.diffAndSetDynamicShortcuts(
    shortcutInfoList: List<ShortcutInfo>
): Boolean {
    return try {
        if (shortcutInfoList.diffWith(dynamicShortcuts)) {
            setDynamicShortcuts(shortcutInfoList)
            SymLog.i("App", "Shortcuts updated " +shortcutInfoList.size)
            true
        } else {
            SymLog.i("App", "Shortcuts update not needed " + shortcutInfoList.size)
            false
        }
    } catch (e: IllegalStateException) {
        // A rejected update is reported as unchanged. The next emission retries it, since the
        // manager still holds the old list.
        SymLog.w("App", "Failed to update shortcuts " + e)
        false
    }
}

/**
 * Compare two shortcut list, that may or may not be of different sizes.
 *
 * @return true if the collections differ.
 */
public fun List<ShortcutInfo>.diffWith(
    other: List<ShortcutInfo>
): Boolean {
    if (size != other.size) return true

    // Items are paired by rank, so the same shortcuts in a different list order compare equal.
    // sortedBy is stable, so equal ranks keep their list order.
    val sortedThis = sortedBy { it.rank }.zip(other.sortedBy { it.rank })
    for ((thisInfo, otherInfo) in sortedThis) {
        if (thisInfo.id != otherInfo.id
            || thisInfo.isEnabled != otherInfo.isEnabled
            || thisInfo.shortLabel != otherInfo.shortLabel
            || thisInfo.longLabel != otherInfo.longLabel) {
            return true
        }
        // Only the primary intent's action and data are compared. A change only to extras, icons
        // or other fields reports no difference.
        if (thisInfo.intent?.action != otherInfo.intent?.action
            || thisInfo.intent?.data != otherInfo.intent?.data) {
            return true
        }
    }
    return false
}
