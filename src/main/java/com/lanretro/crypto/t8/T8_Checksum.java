package com.lanretro.crypto.t8;

/**
 * Base of the checksum algorithms that T8.ChkAlgorithm.setClass names. Each subclass declares its
 * own static {@code int calc_chksum(byte[] data, int len)}, which T8 calls reflectively.
 */
public abstract class T8_Checksum {
}
