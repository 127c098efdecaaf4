/*
 * Reads and writes ForcedPro objects as JSON through Moshi, handing each field to the Moshi
 * adapter for its type. fromJson gathers up to six named fields and records in a bit mask which of
 * isEnabled, proReason and shouldNotify appeared. If all three appeared it calls the primary
 * constructor; otherwise it calls Kotlin's synthetic defaults constructor, which it finds by
 * reflection once and then caches. toJson writes the same six names in a fixed order.
 */
package com.torbelix.android.client.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ForcedProJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ForcedPro>() {
    /**
     * The constructor is cached after the first lookup in fromJson so later reads skip the
     * reflective search, and it is volatile so that a constructor stored by one thread is visible
     * to others.
     */
    @Volatile
    private var constructorRef: Constructor<ForcedPro>? = null

    /**
     * selectName returns a name's position in this list, so reordering it would shift the numbered
     * cases in fromJson.
     */
    private val options = JsonReader.Options.of(
        "enabled",
        "reason",
        "notify",
        "isEnabled",
        "proReason",
        "shouldNotify"
    )

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "reason")
    /**
     * With this non-null adapter, a JSON null for isEnabled or shouldNotify is rejected with an
     * error rather than read as false.
     */
    private val primitiveBooleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(), "isEnabled"
    )
    private val proReasonAdapter: JsonAdapter<ForcedProReason?> =
        moshi.adapter(ForcedProReason::class.java, emptySet(), "proReason")

    override fun fromJson(reader: JsonReader): ForcedPro {
        var enabled: Boolean? = null
        var reason: String? = null
        var notify: Boolean? = null
        var isEnabled: Boolean = false
        var proReason: ForcedProReason? = null
        var shouldNotify: Boolean = false
        // All bits start set, and reading isEnabled, proReason or shouldNotify clears bit 3, 4 or
        // 5, so any bit still set marks an absent field. For example, a body holding only
        // isEnabled leaves 0xfffffff7.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> enabled = booleanAdapter.fromJson(reader)
                1 -> reason = stringAdapter.fromJson(reader)
                2 -> notify = booleanAdapter.fromJson(reader)
                3 -> {
                    isEnabled = primitiveBooleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isEnabled", "isEnabled", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    proReason = proReasonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    shouldNotify = primitiveBooleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shouldNotify", "shouldNotify", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This is equal only when bits 3 to 5 are all cleared, meaning all three fields were
        // present; an explicit null proReason still counts as present.
        return if (mask0 == 0xffffffc7.toInt()) {
            @Suppress("UNCHECKED_CAST")
            ForcedPro(
                enabled = enabled,
                reason = reason,
                notify = notify,
                isEnabled = isEnabled,
                proReason = proReason,
                shouldNotify = shouldNotify
            )
        } else {
            // The synthetic constructor takes the six values, then the mask, then a marker; each
            // set bit makes it use that parameter's default instead of the placeholder passed,
            // such as the false left in isEnabled.
            val localConstructor: Constructor<ForcedPro> = this.constructorRef ?: ForcedPro::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaPrimitiveType,
                ForcedProReason::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).let {
                this.constructorRef = it
                it
            }

            // The trailing null fills the marker parameter.
            localConstructor.newInstance(
                enabled,
                reason,
                notify,
                isEnabled,
                proReason,
                shouldNotify,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all six names in the order of options; a null value_ is rejected instead of being
     * written.
     */
    override fun toJson(writer: JsonWriter, value_: ForcedPro?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("reason")
        stringAdapter.toJson(writer, value_.reason)
        writer.name("notify")
        booleanAdapter.toJson(writer, value_.notify)
        writer.name("isEnabled")
        primitiveBooleanAdapter.toJson(writer, value_.isEnabled)
        writer.name("proReason")
        proReasonAdapter.toJson(writer, value_.proReason)
        writer.name("shouldNotify")
        primitiveBooleanAdapter.toJson(writer, value_.shouldNotify)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(31) { append("GeneratedJsonAdapter(").append("ForcedPro").append(')') }
    }
}
