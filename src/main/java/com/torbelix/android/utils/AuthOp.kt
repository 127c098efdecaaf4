/*
 * Describes authenticated API operations as registered instances: each carries a deep-link
 * segment, an endpoint path and a query template, and builds its URL from a shared base.
 * Construction adds the instance to a companion registry that byName and byUri search, and
 * equality and hashing use only the endpoint.
 */
package com.torbelix.android.utils

import android.net.Uri
import androidx.annotation.StringRes
import java.net.URLEncoder
import java.util.Objects
import org.apache.commons.lang3.StringUtils

open class AuthOp(val deppLinkSegment: String, private val endpoint: String, private val query: String) {

    companion object {

        /**
         * Must stay declared before the instances below, since companion properties initialize in
         * order and each constructor appends here.
         */
        private val all = mutableListOf<AuthOp>()

        private val baseUrl = LinkManager.current().AUTH_API + "v2/"

        @Deprecated("")
        private val deepLinkBase = LinkManager.current().deeplinkScheme

        fun byName(name: String?): AuthOp? = if (name == null) null else all.find { StringUtils.equals(it.name, name) }

        @Deprecated("")
        fun byUri(uri: Uri): AuthOp? = try {
            if (LinkManager.current().deeplinkScheme == uri.scheme)
                uri.pathSegments[0].let { segment -> all.find { it.deppLinkSegment == segment } }
            else
                uri.path?.let { path -> all.find { path.endsWith(it.endpoint) } }
        } catch (e: Exception) {
            null
        }

        var REFRESH_CLIENT: AuthOp? = null

        val REFRESH_GUEST = AuthOp("refresh", "token/guest", "?selector=%s")

        val PROFILE = AuthOp("summary", "account/summary", "?cur=%s")

        val REWARDS = AuthOp("rewards", "my/rewards", "")

        val LOGOUT = AuthOp("logout", "user/logout", "?refresh_token=%s")

        val FCM_TOKEM = AuthOp("fcm_token", "account/set_firebase_token", "?firebase_token=%s")
    }

    init {
        all.add(this)
    }

    @StringRes
    fun getErrorResource() = 0

    /**
     * Null parameters become empty strings, and each is URL-encoded as UTF-8 to fill the %s slots
     * in order; PROFILE.getUrl("EUR") yields the base plus account/summary?cur=EUR.
     */
    fun getUrl(vararg parameters: Any?): String {
        val encoded = parameters.map { param ->
            (param ?: "").let { value ->
                try {
                    URLEncoder.encode("$value", "UTF-8")
                } catch (e: Exception) {
                    "$value"
                }
            }
        }.toTypedArray()
        return baseUrl + endpoint + query.format(*encoded)
    }

    open fun getRequestUrl(parameterizedUrl: String) = parameterizedUrl

    override fun hashCode() = Objects.hash(endpoint)

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is AuthOp -> false
        else -> other.endpoint == endpoint
    }

    val name: String get() = endpoint

    override fun toString() = "AuthOp.$endpoint"

}
