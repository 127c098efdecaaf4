/*
 * Immutable account value whose state is derived from which of uuid and email are blank, and which
 * is serialized to and from JSON through Moshi. For this @JsonClass type, Moshi resolves the
 * AtAccountImplJsonAdapter. As a result, toJson, toString and fromJson all share the same
 * four-field format.
 */
package com.avast.android.secure.browser.mycomm.account

import com.avast.android.core.account.AccountState
import com.avast.android.core.account.AtAccount
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import kotlin.jvm.JvmStatic

@JsonClass(generateAdapter = true)
class AtAccountImpl(
    override val uuid: String,
    override val email: String,
    override val ticket: String? = null,
    override val name: String? = null
) : AtAccount {

    companion object {
        @JvmStatic
        fun fromJson(json: String?): AtAccountImpl? {
            // A null input gives null; malformed JSON makes the adapter throw.
            json ?: return null

            val adapter = Moshi.Builder().build().adapter(AtAccountImpl::class.java)
            return adapter.fromJson(json)
        }
    }

    /**
     * Equality compares uuid, email, ticket and the derived state but not name; hashCode mixes the
     * same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AtAccountImpl

        if (uuid != other.uuid) return false
        if (email != other.email) return false
        if (ticket != other.ticket) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + ticket.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }

    /**
     * A blank uuid with a non-blank email is the only NOT_VERIFIED case, as with signUp's
     * AtAccountImpl("", email).
     */
    override val state: AccountState
        get() = when {
            uuid.isBlank() && email.isBlank() -> AccountState.SIGNED_OUT
            uuid.isBlank() && !email.isBlank() -> AccountState.NOT_VERIFIED
            else -> AccountState.SIGNED_IN
        }

    override fun toJson(): String {
        val adapter = Moshi.Builder().build().adapter(AtAccountImpl::class.java)
        return adapter.toJson(this)
    }

    override fun toString(): String {
        return toJson()
    }
}
