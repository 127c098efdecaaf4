/*
 * Stores string values in a private SharedPreferences file. Each value is encrypted with a
 * DataCipher and saved under an encrypted-prefix key, or under a plain-prefix key when encryption
 * fails. Writes go through one pending editor that put, remove and clear create on demand and that
 * apply() flushes and resets. When the stored format version differs from the current one, the
 * constructor reads every prefixed entry with a cipher built for the old version, rewrites each
 * with the current cipher and records the new version.
 */
package com.evtevo.securecache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtevo.securecache.internal.keystore.DataCipher;
import com.lanretro.symlog.SymLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

public class SecureSharedPreference {
    private static final String PREFIX_ENCRYPTED = "EncryptedContent_";
    private static final String PREFIX_PLAIN_TEXT = "PlainContent_";

    /**
     * This version code starts with 1. A version 0 means no version code in SharedPreference.
     */
    private static final int ENCRYPT_VERSION = 1;
    /**
     * This version sharepreference keep a integer for record the verison. It is used to determine if
     * migration is required.
     */
    private static final String VERSION_CODE_KEY_NAME = "SsoSecureCacheEncryptVersion";

    public final String alias;
    public final Context context;
    public final SharedPreferences preferences;
    /**
     * Created lazily by getCipher() for the current version and then reused; editor is the pending
     * batch, and it is null when nothing is queued.
     */
    public DataCipher cipher;
    public SharedPreferences.Editor editor;

    /**
     * Instantiate a secure shared preference.
     *
     * @param context Application context.
     * @param name    The shared preference name.
     * @param alias   The alias to be used for keystore.
     */
    public SecureSharedPreference(@NonNull Context context, @NonNull final String name, @NonNull String alias) {
        this.context = context;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.alias = alias;

        int encryptVersionCode = preferences.getInt(VERSION_CODE_KEY_NAME, 0);
        // A missing version reads as 0, so a fresh file also takes this path and just gets the
        // version stamped.
        if (encryptVersionCode != ENCRYPT_VERSION) {
            HashMap<String, String> decrypted = new HashMap<>();
            this.editor = preferences.edit();
            DataCipher cipher = null;
            try{
                cipher = new DataCipher(context, alias, encryptVersionCode);
                migrateOldData(cipher, decrypted);
            } catch (GeneralSecurityException | IOException e) {
                SymLog.e("SecureSharedPreference", "Failed to decrypt old data. Clearing them", e);
                // Entries decrypted before the exception stay in the map and are rewritten below;
                // SharedPreferences applies the clear before those puts when the batch commits.
                editor.clear();
            } finally {
                if (cipher!= null){
                    cipher.clearKey();
                }
            }
            for (HashMap.Entry<String, String> entry : decrypted.entrySet()) {
                // Each value is re-encrypted through getCipher() with the current version,
                // overwriting the same prefixed key.
                putString(entry.getKey(), entry.getValue());
            }
            editor.putInt(VERSION_CODE_KEY_NAME, ENCRYPT_VERSION);
            apply();
        }
    }

    /**
     * For example, key "token" maps to "EncryptedContent_token".
     */
    public static String encryptedKey(String key) {
        return PREFIX_ENCRYPTED + key;
    }

    public static String plainKey(String key) {
        return PREFIX_PLAIN_TEXT + key;
    }

    public final void migrateOldData(DataCipher cipher, HashMap<String, String> decrypted)
            throws UnsupportedEncodingException, GeneralSecurityException {
        Map<String, ?> v = preferences.getAll();
        for (HashMap.Entry<String, ?> entry : v.entrySet()) {
            String encKey = entry.getKey();
            // Keys without either prefix, such as the version key, are skipped; a plain entry
            // "PlainContent_id" yields key "id" with its value unchanged.
            if (encKey.startsWith(PREFIX_ENCRYPTED) || encKey.startsWith(PREFIX_PLAIN_TEXT)) {
                Object plainValue = entry.getKey().startsWith(PREFIX_ENCRYPTED) ? cipher.decrypt((String) entry.getValue()) : entry.getValue();
                String plaintKey = entry.getKey().startsWith(PREFIX_ENCRYPTED) ? encKey.substring(PREFIX_ENCRYPTED.length()) : encKey.substring(PREFIX_PLAIN_TEXT.length());
                decrypted.put(plaintKey, (String) plainValue);
            }
        }
    }

    /**
     * Apply the preference.
     */
    public void apply() {
        editor.apply();
        editor = null;
        // After apply() the in-memory map already reflects the edit, so an empty store is detected
        // at once and its cipher key is cleared.
        if (preferences.getAll().isEmpty()) {
            try {
                getCipher().clearKey();
            } catch (GeneralSecurityException | IOException e) {
                SymLog.e("SecureSharedPreference", "failed to clear keys", e);
            }
        }
    }

    public final DataCipher getCipher() throws IOException, GeneralSecurityException {
        if (cipher == null) {
            cipher = new DataCipher(context, alias, ENCRYPT_VERSION);
        }
        return cipher;
    }

    public SecureSharedPreference clear() {
        // Like put and remove, this only queues the change; nothing is written until apply().
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.clear();
        return this;
    }

    public boolean contains(String key) {
        return preferences.contains(encryptedKey(key)) ||
                preferences.contains(plainKey(key));
    }

    @Nullable
    public String getString(String key, String defValue) {
        try {
            // The encrypted variant wins when both keys exist; any decrypt or cipher error is
            // logged and defValue is returned.
            if (preferences.contains(encryptedKey(key))) {
                String encrypted = preferences.getString(encryptedKey(key), "");
                return getCipher().decrypt(encrypted);
            } else if (preferences.contains(plainKey(key))) {
                return preferences.getString(plainKey(key), "");
            }
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            SymLog.e("SecureSharedPreference", "Failed to get String.", e);
        }
        return defValue;
    }

    public SecureSharedPreference putString(String key, String value) {
        boolean encrypted = true;
        try {
            // value is reassigned only on success, so after a failure the original text is what
            // gets stored under the plain prefix.
            value = getCipher().encrypt(value);
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            encrypted = false;
            SymLog.e("SecureSharedPreference", "An exception occurs during encryption. Use alternative solution.", e);
        }
        if (editor == null) {
            editor = preferences.edit();
        }
        if (encrypted) {
            editor.putString(encryptedKey(key), value);
            // Removing the other variant keeps at most one stored form per key.
            editor.remove(plainKey(key));
        } else {
            editor.putString(plainKey(key), value);
            editor.remove(encryptedKey(key));
        }
        return this;
    }

    public SecureSharedPreference remove(String key) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.remove(encryptedKey(key)).remove(plainKey(key));
        return this;
    }
}
