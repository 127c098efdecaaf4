/*
 * Wraps the Adobe mobile SDK behind one object. The constructor queues a task on a single executor
 * that loads the JSON config from assets, creates and starts an AdobeCore, and registers
 * LifecycleCallbacks. processReferrer, trackAction and trackState queue on the same executor after
 * that task, so they run in call order once startup is done. Global parameters collected by
 * setGlobalContextParameters live in contextParameters, and the visitor id is cached in
 * SharedPreferences; populateContextData merges both into a prefixed context map.
 */
package com.pritario.analytics.adobe

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.adobe.marketing.mobile.AdobeCallback
import com.lanretro.android.machineidentifier.MachineIdentifier
import com.lanretro.symlog.SymLog
import java.util.MissingResourceException
import java.util.concurrent.ExecutorService

/**
 * SharedPreferences file and key that cache the Adobe visitor id between launches.
 */
const val PREFS_NAME = "adobe_shref_pref"
const val KEY_VISITOR = "visitor_id"

/**
 * AdobeAnalyticsImpl is the bulk of the wrapping which lets us handle Adobe Analytics
 */
class AdobeAnalyticsImpl(context: Context, configFileName: String) {
    /**
     * Stays null until the executor's init task runs, so readers on other threads, such as the
     * lifecycle callbacks, use safe calls.
     */
    var core: AdobeCore? = null

    var visitorId: String? = null

    var config: AdobeAppConfig? = null

    /**
     * Later calls overwrite values under the same key; entries are never removed.
     */
    private val contextParameters: MutableMap<String, String?> = mutableMapOf()

    companion object {
        // prefixes every key and replaces null or empty values with "empty"
        fun prefixContextKeys(contextData: MutableMap<String, String?>) {
            // Copied first because writing into contextData while iterating it would throw
            // ConcurrentModificationException. Example: {"a" to null} becomes {"nortonAnalytics.a"
            // to "empty"}.
            val copiedMap = contextData.toMap()
            contextData.clear()
            copiedMap.forEach {
                val key = "nortonAnalytics.${it.key}"
                val value = it.value.takeIf { v -> !v.isNullOrEmpty() } ?: "empty"
                contextData[key] = value
            }
        }
    }

    /**
     * One executor is read here and kept, and the provider's default supplies a single-thread one,
     * so queued tasks run one at a time in submission order.
     */
    private val executor: ExecutorService = AdobeProvider.get().executorService
    private val context = context.applicationContext

    init {
        MachineIdentifier.initialize(context)
        executor.execute({
            config = AdobeAppConfig.fromJson(context.assets.open(configFileName))
            core = AdobeCore()
            // Here context is the constructor parameter, so the cast requires the caller to pass
            // an Application.
            core?.setApplication(context as Application)
            core?.initCore(
                context,
                config?.analyticsAppId ?: ""
            )
            (context as Application).registerActivityLifecycleCallbacks(LifecycleCallbacks(this))
        })
    }

    /**
     * Maps null and "" to "empty"; a blank string such as " " is kept.
     */
    internal fun getNonEmpty(value: String?): String {
        return value.takeIf { !it.isNullOrEmpty() } ?: "empty"
    }

    internal fun getStoredVisitorId(): String? {
        val sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // Returns "" when no id has been stored yet.
        return sharedPref.getString(KEY_VISITOR, "")
    }

    /**
     * Fixed keys are written first and global parameters after them, so a parameter named
     * "language" replaces the computed language, while "app_version" is written last and wins over
     * a parameter with that name.
     */
    internal fun populateContextData(ctx: MutableMap<String, String?>) {
        // fetch the visitor id from Adobe once and keep it in the preferences
        if (TextUtils.isEmpty(getStoredVisitorId())) {
            // The id is written with apply(), so the read at visitorid sees it only if the
            // callback has already run; otherwise it gets "".
            val visitorCallback: AdobeCallback<String> = AdobeCallback<String> { visid: String? ->
                if (visid != null) {
                    val sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    with(sharedPref.edit()) {
                        putString(KEY_VISITOR, visid)
                        apply()
                    }
                }
            }
            core?.getVisitorIdentifier(visitorCallback)
        }

        ctx["nortonAnalytics.content_type"] = getNonEmpty(config?.contentType)
        ctx["nortonAnalytics.site_section"] = getNonEmpty(config?.siteSection)
        ctx["nortonAnalytics.visitorid"] = getStoredVisitorId()
        ctx["nortonAnalytics.local_mid"] = AdobeProvider.get().machineIdentifier.getMID()

        // getISO3Language throws when the locale has no three-letter code; the two-letter language
        // is used then.
        val lang = try {
            AdobeProvider.get().locale.getISO3Language()
        } catch (ex: MissingResourceException) {
            AdobeProvider.get().locale.language
        }
        ctx["nortonAnalytics.language"] = lang
        ctx["nortonAnalytics.package_name"] = context.packageName
        contextParameters.forEach {
            ctx["nortonAnalytics.${it.key}"] = it.value
        }

        try {
            ctx["nortonAnalytics.app_version"] =
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            SymLog.d("AdobeAnalytics", "App package name not found")
        }
    }

    /**
     * False until the config has loaded, or when "enabled" is absent.
     */
    fun isEnabled() = config?.enabled ?: false

    fun processReferrer(referrerUrl: String) {
        executor.execute({
            core?.processInstallReferrer(referrerUrl)
        })
    }

    fun setGlobalContextParameters(params: Map<String, String>?) {
        // A null map is ignored; other maps are merged into the existing parameters.
        params?.let { contextParameters.putAll(params) }
    }

    /**
     * The map is forwarded as given, without the key prefixing done by prefixContextKeys.
     */
    fun trackAction(actionName: String, contextData: Map<String, String?>) {
        executor.execute({
            core?.trackAction(actionName, contextData)
        })
    }

    fun trackState(screenName: String, additionalContextData: Map<String, String?>) {
        executor.execute({
            core?.trackState(screenName, additionalContextData)
        })
    }
}
