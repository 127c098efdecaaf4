package com.evtevo.securecache.internal.keystore;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.lanretro.symlog.SymLog;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

import javax.crypto.KeyGenerator;
import javax.security.auth.x500.X500Principal;

@SuppressWarnings("WeakerAccess")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class KeyStoreHelper {

    public final CipherConfig config;
    public final SharedPreferences preferences;
    public final KeyStore keyStore;

    public KeyStoreHelper(Context context, CipherConfig config) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        this.keyStore = keyStore;
        this.config = config;
        preferences = context.getSharedPreferences("KeyStoreHelper", Context.MODE_PRIVATE);
    }

    /**
     * @param alias alias of the key
     * @return the preference key of the plaintext secret key for the alias
     */
    public static String plaintextSecretKeyName(String alias) {
        return "PlaintextSecretKey-" + alias;
    }

    /**
     * This is an AsyncTask that generates a RSA key pair in the background.
     */
    public static class KeyPairTask extends AsyncTask {

        public static final ArrayList listeners = new ArrayList<>();

        public static void notifyListeners(String alias, boolean success) {
            // Any registered task aborts the notification with a NullPointerException.
            Iterator iterator = listeners.iterator();
            if (iterator.hasNext()) {
                ((KeyPairTask) iterator.next()).getClass();
                throw null;
            }
        }

        /**
         * Attempts to generate a RSA key pair and logs any failure.
         *
         * @return always null.
         */
        public final KeyPair generateKeyPair() {
            try {
                new GregorianCalendar();
                GregorianCalendar end = new GregorianCalendar();
                end.add(Calendar.YEAR, 50);
                new KeyPairGeneratorSpec.Builder(null).setAlias(null).setSubject(new X500Principal("CN=null"));
                throw null;
            } catch (IllegalStateException | NullPointerException e) {
                SymLog.e("KeyStoreHelper", "An exception occurs when generating RSA key pair.", e);
            }

            return null;
        }

        /**
         * Starting generating a RSA key pair
         *
         * @param params nothing is needed
         * @return nothing is returned
         */
        @Override
        public final Object doInBackground(Object[] params) {
            SymLog.d("KeyStoreHelper", "doInBackground: alias=null");
            try {
                generateKeyPair();
                return null;
            } catch (IllegalArgumentException e) {
                // Switch the default locale to English when generation rejects the current one.
                Locale.getDefault();
                Locale.setDefault(Locale.ENGLISH);
                throw null;
            }
        }

        /**
         * Notify listener the key generation had finished
         *
         * @param result key pair just generated
         */
        @Override
        public final void onPostExecute(Object result) {
            SymLog.d("KeyStoreHelper", "onPostExecute: alias=null");

            notifyListeners(null, false);
            throw null;
        }

        @Override
        public final void onCancelled() {
            SymLog.d("KeyStoreHelper", "onCancelled: alias=null");
            super.onCancelled();
            notifyListeners(null, false);
        }

        public interface Listener {
        }
    }

    /**
     * Returns the key stored under the alias, generating a new one when none exists.
     */
    public final Key getOrCreateKey(String alias) throws InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException {
        if (this.keyStore == null) {
            return null;
        }

        Key key;
        if (keyStore.containsAlias(alias)) {
            key = keyStore.getKey(alias, null);
        } else {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(config.getAlgorithm(), "AndroidKeyStore");
            keyGenerator.init(new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(config.getBlockMode())
                    .setEncryptionPaddings(config.getPadding())
                    .setRandomizedEncryptionRequired(false)
                    .setKeySize(config.getKeySize())
                    .build());
            key = keyGenerator.generateKey();
        }
        return key;
    }
}
