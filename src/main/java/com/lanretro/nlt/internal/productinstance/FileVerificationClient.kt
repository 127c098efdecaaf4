/*
 * Checks that a downloaded zip archive matches a signed JWT stored in its zip comment.
 * verifyZipFile reads the comment as JSON and takes the token under $.v1. It rebuilds the signed
 * bytes by cutting the comment and its two-byte length field off the end of the file and appending
 * two zero bytes. It then verifies the token against the RSA key in the nlt_public.pem asset, and
 * the archive passes only if the token's Base64SHA256File claim equals the Base64 SHA-256 of those
 * bytes.
 */
package com.lanretro.nlt.internal.productinstance

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.lanretro.nlt.internal.JsonPathParser
import com.lanretro.symlog.SymLog
import io.jsonwebtoken.Claims
import io.jsonwebtoken.ExpiredJwtException
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.security.SignatureException
import java.io.File
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.spec.X509EncodedKeySpec
import java.util.zip.ZipFile

internal class FileVerificationClient constructor(private val context: Context)  {
    companion object {
        /**
         * Base64 without line breaks, so the result can be compared directly with the claim
         * string.
         */
        private fun sha256Base64(data: ByteArray) : String {
            val bytes = MessageDigest
                    .getInstance("SHA-256")
                    .digest(data)

            return Base64.encodeToString(bytes, Base64.NO_WRAP)
        }
    }

    internal fun verifyZipFile(file: File): Boolean {
        // file is zip file
        val zipFile = ZipFile(file)

        // zip format error
        if (TextUtils.isEmpty(zipFile.comment)) {
            zipFile.close()
            return false
        }

        // payload of signature
        val jsonParser = JsonPathParser(zipFile.comment)
        // The +2 covers the zip comment-length field that sits just before the comment at the end
        // of the archive, so a 40-byte comment strips 42 bytes; this relies on the comment being
        // the file's last bytes.
        val signatureLength = zipFile.comment.toByteArray().count() + 2
        val signature = jsonParser.getString("$.v1")
        zipFile.close()

        // zip file content
        val fileData = file.readBytes()
        // data signed with signature
        val signedData = fileData.dropLast(signatureLength).toByteArray() + byteArrayOf(0, 0)

        // RSA Public Key PEM
        val inputStream = context.assets.open("nlt_public.pem")
        val keyPEM = inputStream.bufferedReader().use {
            it.readText()
        }

        // Parse Base64 RSA Public Key
        val privateKeyPEM = keyPEM
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replace("\n", "")
        val encodedPrivateKey = Base64.decode(privateKeyPEM, Base64.DEFAULT)

        // Get RSA public key
        val spec = X509EncodedKeySpec(encodedPrivateKey)
        val publicKey = KeyFactory.getInstance("RSA").generatePublic(spec)

        // Only signature and expiry failures become false; other exceptions from parsing the token
        // propagate to the caller.
        return try {
            // Parse JWT token
            val verify = Jwts
                    .parser()
                    .setSigningKey(publicKey)
                    .parseClaimsJws(signature)

            // Verify data's SHA256 hash
            (verify.body as Claims)["Base64SHA256File"] == sha256Base64(signedData)
        } catch(e: SignatureException) {
            SymLog.e("nlt", "SignatureException when verifying zip file: ${file.name}", e)
            false
        } catch (e: ExpiredJwtException) {
            SymLog.e("nlt", "ExpiredJwtException when verifying zip file: ${file.name}", e)
            false
        }
    }
}
