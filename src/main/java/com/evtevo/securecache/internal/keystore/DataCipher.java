/*
 * Encrypts and decrypts strings with a key held under one alias, using the version-selected
 * config. For versions above 0, the output is Base64 of a 4-byte IV length, the IV, and the
 * ciphertext of a fixed header plus the text; decrypt checks and strips that header. Version 0
 * output is Base64 of the bare ciphertext. Each call builds a fresh CipherState, so no cipher
 * object is shared between calls.
 */
package com.evtevo.securecache.internal.keystore;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretro.symlog.SymLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DataCipher {

    public final String alias;
    public final CipherConfig config;
    public final KeyStoreHelper keyStoreHelper;

    /**
     * The config must load first because the helper keeps it for key generation.
     */
    public DataCipher(Context context, String alias, int version) throws GeneralSecurityException, IOException {
        this.config = CipherConfig.loadConfig(context, version);
        this.keyStoreHelper = new KeyStoreHelper(context, config);
        this.alias = alias;
    }

    /**
     * Removes the keystore entry and both preference entries for the alias, then notifies
     * listeners; security errors are logged, not thrown.
     */
    public void clearKey() {
        try {
            KeyStore keyStore = keyStoreHelper.keyStore;
            if (keyStore != null) {
                keyStore.deleteEntry(alias);
            }
            keyStoreHelper.preferences.edit()
                    .remove("EncryptedSecretKey-" + alias)
                    .remove(KeyStoreHelper.plaintextSecretKeyName(alias))
                    .apply();
            KeyStoreHelper.KeyPairTask.notifyListeners(alias, true);
        } catch (GeneralSecurityException e) {
            SymLog.d("sso.DataCipher", "failed to clear keys.");
        }
    }

    @Nullable
    public String decrypt(@Nullable String encrypted) throws GeneralSecurityException, UnsupportedEncodingException {
        // Null and empty input come back unchanged without touching the key.
        if (TextUtils.isEmpty(encrypted)) {
            return encrypted;
        }

        CipherState state = new CipherState();
        state.algorithm = config.getAlgorithm();
        state.blockMode = config.getBlockMode();
        state.padding = config.getPadding();

        // Gets the alias key, generating one if it is absent, so decrypting before any encrypt
        // runs against a brand-new key.
        state.key = keyStoreHelper.getOrCreateKey(alias);

        if (config.getVersion() > 0) {
            byte[] buf = Base64.decode(encrypted, Base64.NO_WRAP);
            ByteBuffer bb = ByteBuffer.wrap(buf);
            // Consumes the IV prefix; what remains in the buffer is the ciphertext.
            state.paramSpec = config.createParamSpec(bb);
            byte[] bytes = new byte[bb.remaining()];
            bb.get(bytes);

            Cipher cipher = state.createDecryptCipher();
            String text = new String(cipher.doFinal(bytes), "UTF-8");
            // A missing header means the bytes did not decrypt to this format, so the result is
            // rejected.
            if (!text.startsWith("com.lanretro.crossappsso-1|")) {
                throw new GeneralSecurityException("header not found");
            }

            // skip the 27-character header
            return text.substring(27);
        } else {
            state.paramSpec = config.createParamSpec(null);
            byte[] bytes = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = state.createDecryptCipher();

            return new String(cipher.doFinal(bytes), "UTF-8");
        }
    }

    @NonNull
    public String encrypt(@Nullable String plainText) throws UnsupportedEncodingException, GeneralSecurityException {

        // Null encrypts as empty text, so the result is never null and, for versions above 0,
        // still carries the header.
        if (plainText == null) {
            plainText = "";
        }

        CipherState state = new CipherState();
        state.algorithm = config.getAlgorithm();
        state.blockMode = config.getBlockMode();
        state.padding = config.getPadding();
        state.paramSpec = config.createParamSpec(null);
        state.key = keyStoreHelper.getOrCreateKey(alias);

        Cipher cipher = state.createEncryptCipher();
        // Example: a 12-byte IV and "hi" give 27+2=29 plaintext bytes; a 16-byte GCM tag makes
        // that 45 bytes, so the buffer holds 4+12+45=61 bytes before Base64.
        if (config.getVersion() > 0) {
            String str = "com.lanretro.crossappsso-1|" + plainText;
            byte[] data = str.getBytes("UTF-8");
            byte[] encrypted = cipher.doFinal(data);
            // getIV returns the IV that createParamSpec generated, and decrypt reads it back
            // through the length prefix.
            byte[] iv = cipher.getIV();
            ByteBuffer bb = ByteBuffer.allocate(iv.length + 4 + encrypted.length);
            bb.putInt(iv.length);
            bb.put(iv);
            bb.put(encrypted);

            return Base64.encodeToString(bb.array(), Base64.NO_WRAP);
        } else {
            byte[] bytes = cipher.doFinal(plainText.getBytes("UTF-8"));

            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
    }
}
