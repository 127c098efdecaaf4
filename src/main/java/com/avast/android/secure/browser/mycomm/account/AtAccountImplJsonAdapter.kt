/*
 * Reads and writes AtAccountImpl as a JSON object with uuid, email, ticket and name keys. fromJson
 * collects each known key into a local and skips unknown keys. It also records in a bit mask which
 * of the defaulted parameters, ticket and name, were present. When both were seen, it calls the
 * constructor directly. Otherwise it calls the Kotlin synthetic defaults constructor through
 * reflection and caches it in constructorRef, so absent keys get their defaults. toJson always
 * writes all four keys, writing null for a null ticket or name.
 */
package com.avast.android.secure.browser.mycomm.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for AtAccountImpl.
 */
class AtAccountImplJsonAdapter(moshi: Moshi) : JsonAdapter<AtAccountImpl>() {
  /**
   * The option indexes 0 to 3 are what selectName returns and what the when branches below match;
   * -1 means an unknown key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "email", "ticket", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "ticket")

  @Volatile
  private var constructorRef: Constructor<AtAccountImpl>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AtAccountImpl").append(')') }

  override fun fromJson(reader: JsonReader): AtAccountImpl {
    var localUuid: String? = null
    var localEmail: String? = null
    var localTagTicket: String? = null
    var localTagName: String? = null
    // All bits start set, meaning every defaulted parameter is absent. A present key clears its
    // own bit: bit 2 (0x4) for ticket and bit 3 (0x8) for name, matching their parameter
    // positions.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // uuid and email must be non-null: an explicit JSON null throws here, while a missing
          // key throws after the loop.
          localUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
              "uuid", reader)
        }
        1 -> {
          localEmail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
              "email", reader)
        }
        2 -> {
          localTagTicket = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          localTagName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, with only ticket present, mask0 is 0xfffffffb rather than 0xfffffff3, so the
    // reflective path runs and name takes its default null.
    if (mask0 == 0xfffffff3.toInt()) {
      // All parameters with defaults are present.
      return AtAccountImpl(
        uuid = localUuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        email = localEmail ?: throw Util.missingProperty("email", "email", reader),
        ticket = localTagTicket,
        name = localTagName
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AtAccountImpl> = this.constructorRef ?:
          AtAccountImpl::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
        localUuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        localEmail ?: throw Util.missingProperty("email", "email", reader),
        localTagTicket,
        localTagName,
        mask0,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AtAccountImpl?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("ticket")
    nullableStringAdapter.toJson(writer, value.ticket)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
