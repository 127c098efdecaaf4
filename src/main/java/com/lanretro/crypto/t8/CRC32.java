package com.lanretro.crypto.t8;

/**
 * The CRC-32 checksum (the zip/ethernet polynomial) of a T8 data buffer, as T8.ChkAlgorithm.CRC32
 * calls it once LicenseManager sets this class.
 */
public class CRC32 extends T8_Checksum {
	public static int calc_chksum(byte[] data, int len) {
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		if (data != null && len > 0) {
			crc.update(data, 0, len);
		}
		return (int) crc.getValue();
	}
}
