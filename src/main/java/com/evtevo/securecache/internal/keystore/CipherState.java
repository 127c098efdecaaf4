/*
 * Holds the transformation parts, key and IV parameters for one operation and turns them into an
 * initialized Cipher. Callers set every public field first, since the factory methods read them as
 * they stand.
 */
package com.evtevo.securecache.internal.keystore;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

class CipherState {

    public String algorithm;
    public String blockMode;
    public String padding;

    public AlgorithmParameterSpec paramSpec;
    public Key key;

    public final Cipher createDecryptCipher() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Joins the parts as algorithm/blockMode/padding, the standard JCA transformation string.
        Cipher cipher = Cipher.getInstance(algorithm + "/" + blockMode + "/" + padding);
        // With no parameter spec, the cipher is initialized with the key alone, which leaves any
        // IV choice to the provider.
        if (paramSpec != null) {
            cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, key);
        }
        return cipher;
    }

    public final Cipher createEncryptCipher() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(algorithm + "/" + blockMode + "/" + padding);
        if (paramSpec != null) {
            cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        }
        return cipher;
    }
}
