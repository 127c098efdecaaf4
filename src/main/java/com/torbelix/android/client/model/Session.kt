/*
 * Holds a login session built from a JSON token response: the access token is checked by jwtVerify
 * against an embedded RSA public key, and the issue time, expiry, user id and email come from its
 * claims. load is the entry point from JSON and turns any failure into null. CREATOR rebuilds a
 * session from a Parcel, reading fields in the order writeToParcel writes them.
 */
package com.torbelix.android.client.model

import android.os.Parcel
import android.os.Parcelable
import gotentacrypto.Gotentacrypto
import gotentacrypto.JWTToken
import java.util.Date
import org.json.JSONObject

class Session : Parcelable {

    val issuedAt: Date
    val expiresAt: Date
    val accessToken: String?
    val refreshToken: String?
    val uuid: String?
    val email: String?


    /**
     * Create a Session object from a serialized JSON.
     *
     * @param session a JSON serialization of a Session object
     * @throws Exception
     */
    @Throws(Exception::class)
    private constructor(session: String) {
        // JSONObject throws on malformed text and getString throws when a key is missing, so no
        // partial session is built.
        val obj = JSONObject(session)

        accessToken = obj.getString("access_token")
        refreshToken = obj.getString("refresh_token")
        obj.getInt("expires_in")

        // Any exception from jwtVerify is rewrapped, and a null result is rejected below, so a
        // Session exists only after the token passes this check.
        val validationToken: JWTToken? = try {
            Gotentacrypto.jwtVerify(
                "-----BEGIN RSA PUBLIC KEY-----\nMIIBCgKCAQEAsoLfG3wJlCSQXWyXmkqT/tyT9yfVFrR1NQr7gcLlrK/3m2iWPEKh\ntFTpIrEgayIwouXRwHzI5127Z290Sl9t0AFQbcNYToOm4ErhRjcK2LmX3WneuELx\nEr+FIsEJhQKOCmwqWKntsR32QZzqweXXHg/Yb32LDOjq4zjn6krAL8lo5fIINA90\n58Z6qzvxr7Ko/I7lpn/q8MPFdIF/7ZwWE/x/nBcRLljja4LPIbHag44T39CMVaxf\nlV7qIco4qvy6yd83M/vGdCQdjvhZV5fu6smnATeaL5gHO0o8NLKaG8ZrGBESHm0M\nRtV4p6uw0rfsqOu1HGOx3idXmlFsDKZZiwIDAQAB\n-----END RSA PUBLIC KEY-----"
                    .toByteArray(),
                accessToken
            )
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

        if (validationToken == null) {
            throw RuntimeException("could not decode the access token!")
        }

        // times are in seconds, convert them to ms
        issuedAt = Date(validationToken.getClaim("iat").integer() * 1000L)
        // For example, an exp claim of 3600 seconds becomes Date(3600000), one hour after the
        // epoch.
        expiresAt = Date(validationToken.getClaim("exp").integer() * 1000L)
        uuid = validationToken.getClaim("userid").string()
        email = validationToken.getClaim("email").string()
    }

    private constructor(`in`: Parcel) {

        // Reads must match writeToParcel's order, two longs then four strings, or values land in
        // the wrong fields.
        issuedAt = Date(`in`.readLong())
        expiresAt = Date(`in`.readLong())
        accessToken = `in`.readString()
        refreshToken = `in`.readString()
        uuid = `in`.readString()
        email = `in`.readString()
    }


    /**
     * Recomputed on each read; false at the exact expiry instant, since after() is strict.
     */
    val isActive: Boolean
        get() {

            val now = Date()
            return expiresAt.after(now)
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeLong(issuedAt.time)
        dest.writeLong(expiresAt.time)
        dest.writeString(accessToken)
        dest.writeString(refreshToken)
        dest.writeString(uuid)
        dest.writeString(email)
    }

    override fun toString(): String {
        // Prints "Session active" or "Session inactive"; the token strings are left out.
        return "Session ${if (isActive) "" else "in"}active [expiresAt=$expiresAt, uuid='$uuid', email='$email']"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Session> = object : Parcelable.Creator<Session> {
            // Returns null instead of throwing when reading the parcel fails.
            override fun createFromParcel(`in`: Parcel): Session? {
                try {
                    return Session(`in`)
                } catch (e: Exception) {
                    return null
                }

            }

            override fun newArray(size: Int): Array<Session?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Null input and any parse or verification failure both yield null, because the exception
         * is caught and dropped.
         */
        fun load(input: String?): Session? {

            var rv: Session? = null
            if (input != null) {
                try {
                    rv = Session(input)
                } catch (e: Exception) {
                }

            }
            return rv
        }

    }
}
