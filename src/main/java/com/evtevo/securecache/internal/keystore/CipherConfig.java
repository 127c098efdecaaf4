/*
 * Loads one symmetric cipher setting from a bundled JSON array, chosen by version, and builds the
 * IV parameters that the encrypt and decrypt paths need. Gson fills the private fields by their
 * serialized names, and the getters feed both the cipher transformation and key generation.
 * createParamSpec has two modes: given a buffer, it consumes a length-prefixed IV from the head of
 * the ciphertext; without one, it makes a fresh random IV for encryption.
 */
package com.evtevo.securecache.internal.keystore;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.evtevo.securecache.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

@SuppressWarnings("FieldCanBeLocal")
class CipherConfig {

    @SerializedName("algorithm")
    private String algorithm;

    @SerializedName("blockmode")
    private String blockMode;

    @SerializedName("padding")
    private String padding;

    /**
     * Key length in bits, passed to key generation when the alias has no key yet.
     */
    @SerializedName("keysize")
    private int keySize;

    /**
     * Selects both the config entry and the wire format: 0 means no IV prefix and no header, and
     * anything above 0 uses the length-prefixed IV layout.
     */
    @SerializedName("version")
    private int version;

    /**
     * Scans the entries in file order and returns the first whose version equals the argument. No
     * match throws a RuntimeException, and the finally block closes the stream whether or not
     * parsing succeeds.
     */
    public static CipherConfig loadConfig(Context context, int version) {
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(R.raw.symmetric_cipher_config);
            Gson gson = new Gson();
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream));
            CipherConfig[] configItems = gson.fromJson(reader, CipherConfig[].class);

            for (CipherConfig item : configItems) {
                if (item.version == version) {
                    return item;
                }
            }
            throw new RuntimeException("version not found: " + version);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public final String getAlgorithm() {
        return algorithm;
    }

    public final String getBlockMode() {
        return blockMode;
    }

    public final int getKeySize() {
        return keySize;
    }

    public final String getPadding() {
        return padding;
    }

    public final AlgorithmParameterSpec createParamSpec(ByteBuffer buf) throws GeneralSecurityException {
        // Version 0 ciphertext stores no IV, so both directions rebuild the same 16-byte zero IV
        // and the buffer is not read.
        if (version == 0) {
            byte[] zeroIv = new byte[16];
            return new IvParameterSpec(zeroIv);
        } else if ("GCM".equalsIgnoreCase(blockMode)) {
            if (buf != null) {
                // Reads a 4-byte length, then the IV, which leaves the buffer positioned at the
                // ciphertext; for example, 12 followed by 12 IV bytes consumes 16 bytes. Any other
                // length fails rather than misreading the data.
                int ivLength = buf.getInt();
                if (ivLength == 12) {
                    byte[] iv = new byte[12];
                    buf.get(iv);
                    // 128 is the authentication tag length in bits.
                    return new GCMParameterSpec(128, iv);
                } else {
                    throw new GeneralSecurityException("getSpec: invalid iv length 12 != " + ivLength);
                }
            } else {
                // A null buffer means encryption, so each call gets a new random IV, which the
                // caller later writes out via getIV.
                byte[] randomIv = new byte[12];
                SecureRandom random = new SecureRandom();
                random.nextBytes(randomIv);

                return new GCMParameterSpec(128, randomIv);
            }
        } else {
            if (buf != null) {
                int ivLength = buf.getInt();
                if (ivLength == 16) {
                    byte[] iv = new byte[16];
                    buf.get(iv);
                    return new IvParameterSpec(iv);
                } else {
                    throw new GeneralSecurityException("getSpec: invalid iv length 16 != " + ivLength);
                }
            } else {
                byte[] randomIv = new byte[16];
                SecureRandom random = new SecureRandom();
                random.nextBytes(randomIv);

                return new IvParameterSpec(randomIv);
            }

        }
    }

    public final int getVersion() {
        return version;
    }
}
