/*
 * Converts an Account to and from one flat JSON object through Gson's streaming reader and writer,
 * using the keys username, account_guid, first_name, last_name, idp and last_login_date. Writing
 * and reading use the same keys, so accounts written here read back with the same field values;
 * missing values become empty defaults.
 */
package com.evtevo.authenticator.account

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.Date

class AccountTypeAdapter : TypeAdapter<Account>() {

    override fun write(writer: JsonWriter?, account: Account?) {
        writer?.let {
            writer.beginObject()
            // A null account still yields an empty object, because beginObject and endObject sit
            // outside this check.
            account?.let {
                writer.name("username").value(account.userName)
                writer.name("account_guid").value(account.accountGuid)
                writer.name("first_name").value(account.firstName)
                writer.name("last_name").value(account.lastName)
                writer.name("idp").value(account.idp)
                // The date is stored as a number of milliseconds since the epoch, and read back
                // with Date(nextLong()).
                writer.name("last_login_date").value(account.lastLoginDate.time)
            }

            writer.endObject()
        }

    }

    override fun read(reader: JsonReader?): Account {
        reader?.let {
            reader.beginObject()

            var userName: String? = null
            var accountGuid: String? = null
            var firstName: String? = null
            var lastName: String? = null
            var idp: String? = null
            var lastLoginDate: Date? = null

            while (reader.hasNext()) {
                val name = reader.nextName()
                // An explicit JSON null is consumed and leaves that field unset.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else when (name) {
                    "username" -> userName = reader.nextString()
                    "account_guid" -> accountGuid = reader.nextString()
                    "first_name" -> firstName = reader.nextString()
                    "last_name" -> lastName = reader.nextString()
                    "idp" -> idp = reader.nextString()
                    "last_login_date" -> lastLoginDate = Date(reader.nextLong())
                }
            }
            reader.endObject()
            // Absent or null fields fall back to an empty string, and the date falls back to the
            // epoch; an object holding only username gives an Account with that name and all other
            // fields empty.
            return Account(userName?:"", accountGuid?:"", firstName?:"", lastName?:"", idp?:"", lastLoginDate ?: Date(0L))
        }
        // With a null reader nothing is read and the all-default Account is returned.
        return Account("","","","","", Date(0L))
    }
}
