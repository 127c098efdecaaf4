/*
 * Converts Doodle objects to and from JSON objects with Moshi, mapping the snake_case JSON names
 * in options to Doodle's constructor parameters. fromJson reads each field into a local and
 * records in a bit mask which of started and expired were present. It then builds Doodle with the
 * plain constructor when both were read, or with Kotlin's default-argument constructor, found by
 * reflection and cached in constructorRef, when either is missing. toJson writes every property
 * back under the same names. The per-type adapters are resolved once from the Moshi instance and
 * shared by fields of the same type.
 */
package com.torbelix.android.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class DoodleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Doodle>() {
  /**
   * Order matters: selectName returns a name's position in this list, and the branches in fromJson
   * rely on those positions, so inserting or reordering names shifts every case.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("doodle_key", "images",
      "click_url", "impression_url", "interaction_url", "starts_at", "started", "expires_at",
      "expired")

  private val keyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")

  private val imagesAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "images")

  /**
   * Shared by click_url, impression_url and interaction_url; its type is nullable, so JSON nulls
   * are kept as null rather than rejected.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "clickUrl")

  /**
   * Shared by starts_at and expires_at; how dates are encoded depends on the Date adapter
   * registered with the Moshi instance.
   */
  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "startTime")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "started")

  /**
   * Cached on first use of the default-argument path; volatile so other threads see it, and a race
   * only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Doodle>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Doodle").append(')') }

  override fun fromJson(reader: JsonReader): Doodle {
    var key: String? = null
    var images: Map<String, String>? = null
    var clickUrl: String? = null
    var impressionUrl: String? = null
    var interactionUrl: String? = null
    var startTime: Date? = null
    var started: Boolean = false
    var expirationTime: Date? = null
    var expired: Boolean = false
    // All bits set means every parameter with a default uses it; only bit 6 (started) and bit 8
    // (expired) are ever cleared, when those values are read.
    var mask = 0b11111111111111111111111111111111.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a required field fails here; a field that is absent altogether is
          // caught later by missingProperty.
          key = keyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "doodle_key",
              reader)
        }
        1 -> {
          images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images",
              reader)
        }
        2 -> {
          clickUrl = stringAdapter.fromJson(reader)
        }
        3 -> {
          impressionUrl = stringAdapter.fromJson(reader)
        }
        4 -> {
          interactionUrl = stringAdapter.fromJson(reader)
        }
        5 -> {
          startTime = dateAdapter.fromJson(reader)
        }
        6 -> {
          started = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("started", "started", reader)
          mask = mask and (1 shl 6).inv()
        }
        7 -> {
          expirationTime = dateAdapter.fromJson(reader)
        }
        8 -> {
          expired = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("expired", "expired", reader)
          mask = mask and (1 shl 8).inv()
        }
      }
    }
    reader.endObject()
    // True only when bits 6 and 8 are both cleared, so both booleans were present and no defaults
    // are needed. Example: JSON with started but no expired leaves bit 8 set, so control goes to
    // the else branch.
    if (mask == 0b11111111111111111111111010111111.toInt()) {
      return Doodle(
          key = key ?: throw Util.missingProperty("key", "doodle_key", reader),
          images = images ?: throw Util.missingProperty("images", "images", reader),
          clickUrl = clickUrl,
          impressionUrl = impressionUrl,
          interactionUrl = interactionUrl,
          startTime = startTime,
          started = started,
          expirationTime = expirationTime,
          expired = expired
      )
    } else {
      // The parameter list is the nine properties followed by the int mask and the marker type,
      // which together identify the default-argument constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: Doodle::class.java.getDeclaredConstructor(
          String::class.java,
          Map::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Date::class.java,
          Boolean::class.javaPrimitiveType,
          Date::class.java,
          Boolean::class.javaPrimitiveType,
          Integer::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Each set bit in mask makes the constructor use that parameter's declared default instead
      // of the value passed; the trailing null fills the marker slot.
      return localConstructor.newInstance(
          key ?: throw Util.missingProperty("key", "doodle_key", reader),
          images ?: throw Util.missingProperty("images", "images", reader),
          clickUrl,
          impressionUrl,
          interactionUrl,
          startTime,
          started,
          expirationTime,
          expired,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Doodle?) {
    if (value == null) {
      // A null Doodle is rejected here; wrapping the adapter with nullSafe() writes JSON null
      // instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names mirror options, so output read back by fromJson maps each value to the same property.
    writer.beginObject()
    writer.name("doodle_key")
    keyAdapter.toJson(writer, value.key)
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.name("click_url")
    stringAdapter.toJson(writer, value.clickUrl)
    writer.name("impression_url")
    stringAdapter.toJson(writer, value.impressionUrl)
    writer.name("interaction_url")
    stringAdapter.toJson(writer, value.interactionUrl)
    writer.name("starts_at")
    dateAdapter.toJson(writer, value.startTime)
    writer.name("started")
    booleanAdapter.toJson(writer, value.started)
    writer.name("expires_at")
    dateAdapter.toJson(writer, value.expirationTime)
    writer.name("expired")
    booleanAdapter.toJson(writer, value.expired)
    writer.endObject()
  }
}
