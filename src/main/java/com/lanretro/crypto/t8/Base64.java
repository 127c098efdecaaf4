package com.lanretro.crypto.t8;

/**
 * Base 64 digits for T8 codes (character class '~'): the URL-safe base64 alphabet (a code travels in a URL path). BaseDesc reads the fields and
 * methods below by reflection, so each Base class declares all of them itself. Values are unsigned
 * 32-bit ints, most significant digit first.
 */
public final class Base64 {
  public static final char SPEC = '~';
  public static final int BASE = 64;
  public static final double LOG2 = 6.0;
  static final String DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
  /** Digits needed for every unsigned 32-bit value. */
  public static final int UI32_MAX_LEN = 6;
  public static final int MIN_MSD = 0;
  /** The highest leading digit that a UI32_MAX_LEN-digit value may have. */
  public static final int MAX_MSD4MAX_LEN = 3;
  /** MOD[n]: the largest value n + 1 digits hold (BASE^(n+1) - 1, at most 2^32 - 1). */
  public static final long[] MOD = {63L, 4095L, 262143L, 16777215L, 1073741823L, 4294967295L, 4294967295L};
  /** MSB[n]: the index of the top bit of MOD[n]. */
  public static final int[] MSB = {5, 11, 17, 23, 29, 31, 31};

  private Base64() {
  }

  private static final Digits DIGIT_MATH = new Digits(DIGITS, false);

  public static boolean chk(int c) {
    return DIGIT_MATH.digit(c) >= 0;
  }

  /** The check digit for a mix of the digits (any int, negative ones too). */
  public static char lsd(int mod) {
    return DIGIT_MATH.lsd(mod);
  }

  public static int btoi(String val) {
    return btoi(val, 0, val.length());
  }

  /** Reads len digits from strOff; a character that is no digit throws NumberFormatException. */
  public static int btoi(String val, int strOff, int len) {
    return DIGIT_MATH.btoi(val, strOff, len);
  }

  public static int btoi(byte[] ar, int arOff, int len) {
    return DIGIT_MATH.btoi(ar, arOff, len);
  }

  /** val, taken as unsigned, in as few digits as it needs. */
  public static String itob(int val) {
    return DIGIT_MATH.itob(val);
  }

  /** Writes val, taken as unsigned, as exactly len digits at arOff (leading zero digits). */
  public static byte[] itob(byte[] ar, int arOff, int len, int val) {
    return DIGIT_MATH.itob(ar, arOff, len, val);
  }

  /** Standard base64 text (either alphabet, line breaks ignored) to bytes; null when it is not base64. */
  public static byte[] b64dec(byte[] text) {
    String s = new String(text, java.nio.charset.StandardCharsets.US_ASCII).replace('-', '+').replace('_', '/');
    try {
      return java.util.Base64.getMimeDecoder().decode(s);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /** An int kept in three parts of five digits each (ii0 high, ii1, iiN low): fifteen digits at arOff. */
  public static byte[] i3tob(byte[] ar, int arOff, int ii0, int ii1, int iiN) {
    itob(ar, arOff, 5, ii0);
    itob(ar, arOff + 5, 5, ii1);
    return itob(ar, arOff + 10, 5, iiN);
  }

  /** Reads the fifteen digits that i3tob writes back into i32[0..2]. */
  public static int[] btoi3(byte[] ar, int arOff, int[] i32) {
    i32[0] = btoi(ar, arOff, 5);
    i32[1] = btoi(ar, arOff + 5, 5);
    i32[2] = btoi(ar, arOff + 10, 5);
    return i32;
  }

  /** Writes val, taken as unsigned, as len digits at arOff (leading zero digits, higher digits dropped). */
  public static byte[] ltob(byte[] ar, int arOff, int len, long val) {
    java.math.BigInteger v = new java.math.BigInteger(Long.toUnsignedString(val));
    java.math.BigInteger base = java.math.BigInteger.valueOf(BASE);
    for (int i = arOff + len; --i >= arOff; ) {
      java.math.BigInteger[] qr = v.divideAndRemainder(base);
      ar[i] = (byte) DIGITS.charAt(qr[1].intValue());
      v = qr[0];
    }
    return ar;
  }
}
