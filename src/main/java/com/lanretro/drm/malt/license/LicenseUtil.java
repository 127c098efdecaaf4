package com.lanretro.drm.malt.license;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanretro.crypto.t8.Base16;
import com.lanretro.crypto.t8.T8;
import com.lanretro.symlog.SymLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Helpers of the licence protocol: the device's id hash and endpoint id, the SKU halves, key
 * checks and re-encoding through the product's T8 templates, the server's signatures and dates.
 */
public final class LicenseUtil {
	private static final String TAG = "LicenseUtil";

	private LicenseUtil() {
	}

	/** SHA-256 (upper-case hex) of the device's ANDROID_ID; null when the device has none. */
	public static String getAndroidIdHash(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(androidId)) {
			return null;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			return toHexString(digest.digest(androidId.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			SymLog.e(TAG, "getAndroidIdHash: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Puts the machine id into the request's endpoint elements g, u, x and y (the "~5" fields of the
	 * templates: 30 bits each). A UUID gives its 128 bits; any other id its SHA-256.
	 */
	public static void generateOLPEndpointID(T8 t8, String mid) {
		long high;
		long low;
		try {
			UUID uuid = UUID.fromString(mid);
			high = uuid.getMostSignificantBits();
			low = uuid.getLeastSignificantBits();
		} catch (IllegalArgumentException e) {
			byte[] hash;
			try {
				hash = MessageDigest.getInstance("SHA-256").digest(mid.getBytes(StandardCharsets.UTF_8));
			} catch (GeneralSecurityException ex) {
				throw new IllegalStateException(ex);
			}
			high = java.nio.ByteBuffer.wrap(hash, 0, 8).getLong();
			low = java.nio.ByteBuffer.wrap(hash, 8, 8).getLong();
		}
		t8.setElement(T8.Element.g, (int) (high >>> 32) & 0x3FFFFFFF);
		t8.setElement(T8.Element.u, (int) high & 0x3FFFFFFF);
		t8.setElement(T8.Element.x, (int) (low >>> 32) & 0x3FFFFFFF);
		t8.setElement(T8.Element.y, (int) low & 0x3FFFFFFF);
	}

	/** The media SKU (hex) less its last digit: the request's m element. */
	public static int getSkuLeft(String skuMedia) {
		if (TextUtils.isEmpty(skuMedia) || skuMedia.length() < 2) {
			return 0;
		}
		return Base16.btoi(skuMedia, 0, skuMedia.length() - 1);
	}

	/** The media SKU's last (hex) digit: the request's v element. */
	public static int getSkuRight(String skuMedia) {
		if (TextUtils.isEmpty(skuMedia)) {
			return 0;
		}
		return Base16.btoi(skuMedia, skuMedia.length() - 1, 1);
	}

	/**
	 * Whether key reads as a code of the product's input template and its CRC-32 checksum element
	 * matches (a template without one takes no key).
	 */
	public static boolean checkActivationKey(String key, String templateInput) {
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(templateInput)) {
			return false;
		}
		T8 t8 = new T8();
		return t8.decode(templateInput, key.trim().toUpperCase(Locale.US).getBytes(StandardCharsets.US_ASCII))
				&& t8.check(T8.ChkAlgorithm.CRC32);
	}

	/**
	 * The activation key read through the input template and written again through the base
	 * template; empty when the key does not read.
	 */
	public static String getBaseFormat(String fmt, String input, String activationKey) {
		if (TextUtils.isEmpty(fmt) || !checkActivationKey(activationKey, input)) {
			return "";
		}
		T8 t8 = new T8();
		t8.decode(input, activationKey.trim().toUpperCase(Locale.US).getBytes(StandardCharsets.US_ASCII));
		String encoded = t8.encode(fmt, T8.ChkAlgorithm.None);
		return encoded == null ? "" : encoded;
	}

	public static void printT8(String name, T8 t8) {
		SymLog.v(TAG, name + ": vid=" + t8.getElement(T8.Element.vid) + " pid=" + t8.getElement(T8.Element.pid)
				+ " sid=" + t8.getElement(T8.Element.sid) + " chk=" + t8.getElement(T8.Element.chk)
				+ " tail=" + t8.getTailLength());
	}

	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString().toUpperCase(Locale.US);
	}

	/**
	 * Whether signature (Base64) is the SHA256withRSA signature of data under publicKey (Base64 of
	 * an X.509 key, PEM armour allowed). A missing or unreadable key or signature verifies nothing.
	 */
	public static boolean verifySignature(byte[] data, String signature, String publicKey) {
		if (data == null || TextUtils.isEmpty(signature) || TextUtils.isEmpty(publicKey)) {
			return false;
		}
		try {
			String pem = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(android.util.Base64.decode(pem, android.util.Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA256withRSA");
			verifier.initVerify(key);
			verifier.update(data);
			return verifier.verify(android.util.Base64.decode(signature, android.util.Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			SymLog.e(TAG, "verifySignature: " + e.getMessage());
			return false;
		}
	}

	/** The answer's body as UTF-8 text; null when it can't be read. */
	public static String getResponseString(HttpURLConnection conn) {
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			SymLog.e(TAG, "getResponseString: " + e.getMessage());
			return null;
		}
	}

	/**
	 * A server date: seconds since 1970, or "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd" in GMT; null when
	 * absent or unreadable.
	 */
	public static Date getFormattedDate(String value) {
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		String text = value.trim();
		if (text.matches("\\d+")) {
			return new Date(Long.parseLong(text) * 1000L);
		}
		for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			try {
				return format.parse(text);
			} catch (ParseException e) {
				// next pattern
			}
		}
		return null;
	}
}
