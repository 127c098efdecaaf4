/*
 * Models a signed-in user record and converts it to and from JSON. Each call builds a fresh Gson
 * instance with AccountTypeAdapter registered, so both directions go through the same adapter.
 */
package com.evtevo.authenticator.account

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.util.Date

class Account(
    @SerializedName("username") val userName: String,
    @SerializedName("account_guid") val accountGuid: String,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("idp") val idp: String,
    @SerializedName("last_login_date") val lastLoginDate: Date
) {
    /**
     * True when idp is empty or exactly equals the lowercase literal; the same word in other
     * casing gives false.
     */
    internal fun isNorton(): Boolean = TextUtils.isEmpty(idp) || "norton" == idp
    fun toJson(): String {
        val gson = GsonBuilder().registerTypeAdapter(Account::class.java,
            AccountTypeAdapter()
        ).create()
        return gson.toJson(this)
    }

    companion object {
        fun fromJson(json: String): Account {
            val gson = GsonBuilder().registerTypeAdapter(Account::class.java,
                AccountTypeAdapter()
            ).create()
            return gson.fromJson(
                json,
                Account::class.java
            )
        }
    }
}
