/*
 * Converts an AmpTile to and from a JSON object whose URL fields use the keys click_url, image_url
 * and impression_url. fromJson gathers each field into a nullable local while scanning keys, and
 * builds the tile only after the object closes. toJson writes the five fields in a fixed order.
 */
package com.torbelix.android.amp.tiles.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AmpTileJsonAdapter(moshi: Moshi) : JsonAdapter<AmpTile>() {
  /**
   * The index of each name here must match the branches in fromJson; selectName returns -1 for any
   * key not in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "name",
      "click_url",
      "image_url",
      "impression_url")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun fromJson(reader: JsonReader): AmpTile {
    var id: Long? = null
    var name: String? = null
    var clickUrl: String? = null
    var imageUrl: String? = null
    var impressionUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A listed key whose value is JSON null throws here, while a repeated key overwrites its
        // earlier value.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> clickUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clickUrl",
            "click_url", reader)
        3 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
            "image_url", reader)
        4 -> impressionUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("impressionUrl", "impression_url", reader)
        else -> {
          // An unknown key, such as "extra": 1, is dropped together with its value, so the reader
          // stays aligned on the next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object leaves its local null, so construction throws missingProperty
    // naming both the Kotlin and the JSON name.
    return AmpTile(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        clickUrl = clickUrl ?: throw Util.missingProperty("clickUrl", "click_url", reader),
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader),
        impressionUrl = impressionUrl ?: throw Util.missingProperty("impressionUrl",
            "impression_url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AmpTile?) {
    // A null tile is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("click_url")
    stringAdapter.toJson(writer, value_.clickUrl)
    writer.name("image_url")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("impression_url")
    stringAdapter.toJson(writer, value_.impressionUrl)
    writer.endObject()
  }

  /**
   * A capacity of 29 is exactly the length of GeneratedJsonAdapter(AmpTile).
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("AmpTile").append(')')
  }
}
