package com.lanretro.crypto.t8;

/**
 * Base 34 digits for T8 codes (character class '$'): digits and capitals less I and O. BaseDesc reads the fields and
 * methods below by reflection, so each Base class declares all of them itself. Values are unsigned
 * 32-bit ints, most significant digit first.
 */
public final class Base34 {
  public static final char SPEC = '$';
  public static final int BASE = 34;
  public static final double LOG2 = 5.087462841250339;
  static final String DIGITS = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ";
  /** Digits needed for every unsigned 32-bit value. */
  public static final int UI32_MAX_LEN = 7;
  public static final int MIN_MSD = 0;
  /** The highest leading digit that a UI32_MAX_LEN-digit value may have. */
  public static final int MAX_MSD4MAX_LEN = 2;
  /** MOD[n]: the largest value n + 1 digits hold (BASE^(n+1) - 1, at most 2^32 - 1). */
  public static final long[] MOD = {33L, 1155L, 39303L, 1336335L, 45435423L, 1544804415L, 4294967295L, 4294967295L};
  /** MSB[n]: the index of the top bit of MOD[n]. */
  public static final int[] MSB = {5, 10, 15, 20, 25, 30, 31, 31};

  private Base34() {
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
}
