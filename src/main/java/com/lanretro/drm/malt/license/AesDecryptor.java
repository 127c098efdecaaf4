package com.lanretro.drm.malt.license;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the licence file's old obfuscated form, which LicenseFileCodec tries when a stored
 * licence file is not plain JSON (a migration case). This build reads no obfuscated file: no
 * cipher is made and decrypt always fails, so LicenseFileCodec.unobfuscate2 answers null and
 * LicenseManager.readLicense counts such a file as no licence. (Undoing the code's own hiding is
 * not written here.)
 */
final class AesDecryptor {
	/** The key derivation's salt, Base64; a placeholder (sixteen zero bytes), as no file is read. */
	static final byte[] keyBytes = "AAAAAAAAAAAAAAAAAAAAAA==".getBytes();

	Cipher cipher;

	static Cipher createCipher(int mode, SecretKeySpec key) {
		return null;
	}

	String decrypt(byte[] bytes) throws GeneralSecurityException {
		throw new GeneralSecurityException("obfuscated licence files are not read");
	}
}
