/*
 * Builds the feature settings JSON by merging the settings.json of each app config data file in
 * list order. It then rewrites string values that are @state, @string or @image references into
 * entitlement flags, text or image URIs. The merged but unresolved JSON is cached in private
 * shared preferences along with a SHA-256 digest of the PSN, file modified dates and URLs, and a
 * matching digest skips the merge and parses the cache instead. References are resolved on every
 * build, so the cache never holds license-dependent values. The result is computed lazily once per
 * instance and served through getFeatureSetting on the IO dispatcher.
 */
package com.lanretro.nlt.internal.productinstance

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSyntaxException
import com.lanretro.nlt.License
import com.lanretro.nlt.internal.cloudconnect.UpgradeChecker
import com.lanretro.symlog.SymLog
import java.security.MessageDigest
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AppConfigModel(private val context: Context, private val productCoreData: ProductCoreData) {
    private val licenseModel = LicenseModel(context, productCoreData)
    private val appConfigFiles: List<DataFile> = productCoreData.appConfigFiles
    private val resourceModel = ResourceModel(context, productCoreData)

    /**
     * Lazy, so the digest, preference reads, file reads and merge happen at most once per
     * instance; a parse failure yields an empty object that stays as the value for this instance,
     * and on the merge path nothing is written to preferences because the write follows the loop.
     */
    private val mergedConfigJson = lazy {
        val digest = digest()
        val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val cachedDigest = pref.getString(KEY_RESOURCE_DIGEST, "")
        try {
            if (digest == cachedDigest) {
                SymLog.d("nlt", "AppConfigModel::mergedConfigJson, use cached json")
                val cachedJson = pref.getString(KEY_MERGED_JSON, "{}")
                val json = JsonParser().parse(cachedJson).asJsonObject
                iterateJson(json)
            } else {
                SymLog.i("nlt", "AppConfigModel::mergedConfigJson, merging json files")
                var resultJson = JsonObject()
                appConfigFiles.forEach {
                    SymLog.d("nlt", "Merging ${it.url}")
                    val text = it.getFileText(SETTINGS_JSON)
                    // asJsonObject throws IllegalStateException when a top level is not an object,
                    // here or for the cached text above, and the catch below turns that into an
                    // empty result.
                    val json = JsonParser().parse(text).asJsonObject
                    resultJson = mergeJson(resultJson, json)
                }
                // The digest and the unresolved merge are saved together, so the next build with
                // an equal digest reuses this merge; apply writes asynchronously.
                pref.edit().putString(KEY_RESOURCE_DIGEST, digest)
                    .putString(KEY_MERGED_JSON, Gson().toJson(resultJson))
                    .apply()
                iterateJson(resultJson)
            }
        } catch (e: JsonSyntaxException) {
            SymLog.e("nlt", "AppConfigModel::mergedConfigJson, failed to parse config file.", e)
            JsonObject()
        } catch (e: IllegalStateException) {
            SymLog.e("nlt", "AppConfigModel::mergedConfigJson, failed to parse config file.", e)
            JsonObject()
        }
    }

    suspend fun getFeatureSetting(): JsonObject {
        return withContext(Dispatchers.IO) {
            // With no config files the lazy value is never touched, so no digest is computed and
            // preferences are not read.
            if (appConfigFiles.isEmpty()) {
                JsonObject()
            } else {
                mergedConfigJson.value
            }
        }
    }

    /**
     * Resolve resource reference such as @state.
     * @return resolved value if [reference] is resource reference.
     * Otherwise, return [reference] without any changes.
     */
    private fun resolveReference(reference: String): String {
        // Only values containing a slash are treated as references; the part after the first slash
        // is the key, so "@string/title" gives key "title", while a value such as "a/b" matches no
        // prefix and comes back unchanged.
        val index = reference.indexOf('/')
        if (index == -1) {
            return reference
        }
        val key = reference.substring(index + 1)
        return when {
            // Matching uses contains, so the prefix may appear anywhere in the value; @state is
            // tested before @string and @image.
            reference.contains(REF_ENTITLEMENT) -> {
                when (key) {
                    "free" -> {
                        FEATURE_ENABLED
                    }
                    "premium" -> {
                        // Premium features are enabled only in COMPLETE product instance state
                        // with a valid local license copy, no pending upgrade and a licensed product state.
                        fun enforceLicense(): Boolean {
                            val licenseVerified = licenseModel.isLicenseLocalCopyValid()
                            return licenseVerified &&
                                !UpgradeChecker(context).isUpgradeRequired &&
                                ((licenseModel.productState == License.ProductState.Trial) ||
                                    (licenseModel.productState == License.ProductState.Premium) ||
                                    (licenseModel.productState == License.ProductState.Expired && licenseModel.state.postActivationGrace))
                        }

                        when {
                            // The instance-state check comes first, so the license and upgrade
                            // checks run only when the state is COMPLETE.
                            productCoreData.productInstanceState != ProductInstanceState.COMPLETE -> {
                                FEATURE_DISABLED
                            }
                            enforceLicense() -> {
                                FEATURE_ENABLED
                            }
                            else -> {
                                FEATURE_DISABLED
                            }
                        }
                    }
                    "disabled" -> {
                        FEATURE_DISABLED
                    }
                    else -> {
                        // Unknown feature entitlement value.
                        FEATURE_HIDDEN
                    }
                }
            }
            reference.contains(REF_STRING) -> {
                // A missing text or image resolves to an empty string rather than keeping the
                // reference.
                resourceModel.getText(key) ?: ""
            }
            reference.contains(REF_IMAGE) -> {
                resourceModel.getImageUri(key)?.toString() ?: ""
            }
            else -> {
                reference
            }
        }
    }

    /**
     * Returns the Base64 form, without line breaks, of a SHA-256 hash, which is 44 characters for
     * its 32 bytes.
     */
    private fun digest(): String {
        // The content digest depends on PSN, modified dates and URL of the data files.
        // If any of them is changed,
        // it indicates a change in data content and the digest needs to be recalculated.
        val psn = licenseModel.sku.psn
        // Files without metadata count as -1; sorting makes the digest independent of file order,
        // so dates 200 and 100 in either order give "100,200".
        val modifiedDate = appConfigFiles
            .map { it.getMetadata()?.getLastModified() ?: -1 }
            .sorted()
            .joinToString(",") { it.toString() }
        val urls = appConfigFiles
            .map { it.url }
            .sorted()
            .joinToString(",")
        // PSN, dates and URLs are concatenated with no separator between them.
        val digestData = "$psn$modifiedDate$urls"
        val digestBytes = MessageDigest.getInstance("SHA-256")
            .digest(digestData.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(digestBytes, Base64.NO_WRAP)
    }

    /**
     * Iterate json and resolve resource reference.
     */
    private fun iterateJson(root: JsonObject): JsonObject {
        // Push and poll both work at the head of the LinkedList, so it acts as a stack and the
        // walk is depth-first; containers are pushed and scalars are resolved in place on the
        // shared tree.
        val stack = LinkedList<JsonElement>()
        stack.push(root)
        while (stack.isNotEmpty()) {
            val tmp = stack.poll()
            when {
                tmp.isJsonObject -> {
                    val obj = tmp.asJsonObject
                    for (entry in obj.entrySet()) {
                        val key = entry.key
                        val v = entry.value
                        if (v.isJsonObject || v.isJsonArray) {
                            stack.push(v)
                        } else {
                            // Every scalar goes through asString and is written back as a string,
                            // so a number 5 becomes "5" and a boolean becomes "true" or "false".
                            val resolvedValue = resolveReference(v.asString ?: "")
                            obj.addProperty(key, resolvedValue)
                        }
                    }
                }
                tmp.isJsonArray -> {
                    val arr = tmp.asJsonArray
                    arr.forEachIndexed { i, v ->
                        if (v.isJsonObject || v.isJsonArray) {
                            stack.push(v)
                        } else {
                            arr[i] = JsonPrimitive(resolveReference(v.asString ?: ""))
                        }
                    }
                }
            }
        }
        return root
    }

    companion object {
        const val PREF_NAME = "nlt.appconfig"
        const val KEY_RESOURCE_DIGEST = "digest"
        const val KEY_MERGED_JSON = "merged_json"
        const val REF_STRING = "@string"
        const val REF_IMAGE = "@image"
        const val REF_ENTITLEMENT = "@state"
        const val SETTINGS_JSON = "settings.json"
        const val FEATURE_ENABLED = "enabled"
        const val FEATURE_DISABLED = "disabled"
        const val FEATURE_HIDDEN = "hidden"

        /**
         * Merges other into base in place, with later values winning: nested objects merge
         * recursively while arrays and scalars replace wholesale, e.g. {"a":{"x":1,"y":2}} with
         * {"a":{"y":3},"b":[1]} gives {"a":{"x":1,"y":3},"b":[1]}.
         */
        private fun mergeJson(base: JsonElement?, other: JsonObject): JsonObject {
            // A missing or non-object base yields other itself, so other's tree becomes part of
            // the result as is.
            if (base == null || !base.isJsonObject) {
                return other
            }
            val baseJsonObj = base.asJsonObject
            other.entrySet().forEach { (key, value) ->
                if (value.isJsonObject) {
                    val item = baseJsonObj[key]
                    baseJsonObj.add(key, mergeJson(item, value.asJsonObject))
                } else {
                    baseJsonObj.add(key, value)
                }
            }
            return baseJsonObj
        }
    }
}
