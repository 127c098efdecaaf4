/*
 * Decrypts a license file buffer and returns its payload as plain text. It builds an AES decryptor
 * whose key comes from a password made of a fixed prefix plus the device manufacturer and model.
 * It decrypts the buffer, parses the JSON into LicenseFileData with Gson and Base64-decodes that
 * record's payload field. Because the key depends on Build.MANUFACTURER and Build.MODEL, a buffer
 * written under one make and model yields a different key under another.
 */
package com.lanretro.drm.malt.license;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.lanretro.crypto.t8.Base64;
import com.lanretro.symlog.SymLog;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class LicenseFileCodec {

	/**
	 * Returns null if decryption or JSON parsing fails (both are logged and swallowed), if the
	 * parsed record or its payload is null, or if UTF-8 is unsupported. bytesToDecrypt must be
	 * non-null, since its length is read for the first log line. RuntimeExceptions thrown while
	 * building the key are not caught here.
	 */
	public static String unobfuscate2(byte[] bytesToDecrypt) {
		AesDecryptor cipher;
		String unobfuscatedValue = null;
		SymLog.d("Migrator", "getFileDataFromFileContent()" + " unobfuscate buffer of size: "
				+ bytesToDecrypt.length);
		
		LicenseFileData file = null;
		cipher = buildCipherHelper();
		try {
			Gson gson = new GsonBuilder().serializeNulls().create();
			file = gson.fromJson(cipher.decrypt(bytesToDecrypt), LicenseFileData.class);
		} catch (JsonParseException e) {
			SymLog.e("Migrator", "getFileDataFromFileContent()" + " exception occurred : "
					+ e.getMessage());
		} catch (GeneralSecurityException e) {
			SymLog.e("Migrator", "getFileDataFromFileContent()" + " exception occurred : "
					+ e.getMessage());
		}
		
		if (file != null && file.payload != null) {
			SymLog.d("Migrator", "unobfuscate() read successfully");
			
			try {
				// The payload field holds Base64 text. Its decoded bytes become a String through
				// the platform default charset.
				unobfuscatedValue = new String(Base64.b64dec(file.payload.getBytes("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				SymLog.e("Migrator", "unobfuscate: " + e.getMessage());
			}
			
		} else {
			SymLog.d("Migrator",
					"unobfuscate() returned null data from getFileDataFromFileContent()");
		}

		return unobfuscatedValue;
	}

	public static AesDecryptor buildCipherHelper() {
		// The key password is a fixed prefix plus the device make and model
		StringBuilder seed = new StringBuilder();
		seed.append("com.lanretro.drm.malt");
		seed.append(Build.MANUFACTURER);
		seed.append("_");
		seed.append(Build.MODEL);
		String password = seed.toString();
		
		AesDecryptor cipher = new AesDecryptor();
		SecretKeySpec sks = null;
		char[] pwdChars = password.toCharArray();
		try {
			SymLog.d("AESObfuscator", "AESObfuscator: begin generate key");
			SecretKeyFactory factory = SecretKeyFactory
					.getInstance("PBEWITHSHAAND256BITAES-CBC-BC");
			// Salt is the decoded AesDecryptor.keyBytes, with 1024 iterations and a 256-bit key
			// length. The derived key bytes are rewrapped as a plain AES SecretKeySpec so Cipher
			// can use them.
			PBEKeySpec keySpec = new PBEKeySpec(pwdChars,
					Base64.b64dec(AesDecryptor.keyBytes), 1024, 256);
			SecretKey key = factory.generateSecret(keySpec);
			sks = new SecretKeySpec(key.getEncoded(), "AES");
			SymLog.d("AESObfuscator", "AESObfuscator: end generate key");

		} catch (InvalidKeySpecException e) {
			throw new RuntimeException("Invalid environment", e);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Invalid environment", e);
		}

		AesDecryptor.createCipher(Cipher.ENCRYPT_MODE, sks);
		cipher.cipher = AesDecryptor.createCipher(Cipher.DECRYPT_MODE, sks);

		return cipher;
	}
	
	public static final class LicenseFileData {

		@SerializedName("90859C0F-1C33-4501-A0C9-47FED9405C12")
		public String header;

		@SerializedName("730B7791-6830-47B3-B74E-B1AE510BD2E8")
		public String checksum;

		@SerializedName("ED00A8E9-3108-4D6B-B4BB-5222C1BF7312")
		public String payload;

	}
}
