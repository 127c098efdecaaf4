package com.lanretro.crypto.t8;

/**
 * The digit arithmetic that every BaseNN class hands on to: one alphabet, its base (the alphabet's length),
 * values as unsigned 32-bit ints, most significant digit first.
 */
final class Digits {
  private final String digits;
  private final int base;
  private final boolean lowerHexAsUpper;

  Digits(String digits, boolean lowerHexAsUpper) {
    this.digits = digits;
    this.base = digits.length();
    this.lowerHexAsUpper = lowerHexAsUpper;
  }

  /** The value of digit c, or -1 when c is not a digit of this base. */
  int digit(int c) {
    if (lowerHexAsUpper && c >= 'a' && c <= 'f') {
      c -= 'a' - 'A';
    }
    return c < 0 || c > 0x7f ? -1 : digits.indexOf(c);
  }

  /** The check digit for a mix of the digits (any int, negative ones too). */
  char lsd(int mod) {
    return digits.charAt((int) Long.remainderUnsigned(mod & 0xFFFFFFFFL, base));
  }

  /** Reads len digits from strOff; a character that is no digit throws NumberFormatException. */
  int btoi(String val, int strOff, int len) {
    long v = 0;
    for (int i = strOff; i < strOff + len; i++) {
      int d = digit(val.charAt(i));
      if (d < 0) {
        throw new NumberFormatException("not a base " + base + " digit: '" + val.charAt(i) + "'");
      }
      v = (v * base + d) & 0xFFFFFFFFL;
    }
    return (int) v;
  }

  int btoi(byte[] ar, int arOff, int len) {
    long v = 0;
    for (int i = arOff; i < arOff + len; i++) {
      int d = digit(ar[i] & 0xff);
      if (d < 0) {
        throw new NumberFormatException("not a base " + base + " digit: " + (ar[i] & 0xff));
      }
      v = (v * base + d) & 0xFFFFFFFFL;
    }
    return (int) v;
  }

  /** val, taken as unsigned, in as few digits as it needs. */
  String itob(int val) {
    long v = val & 0xFFFFFFFFL;
    StringBuilder sb = new StringBuilder();
    do {
      sb.append(digits.charAt((int) (v % base)));
      v /= base;
    } while (v != 0);
    return sb.reverse().toString();
  }

  /** Writes val, taken as unsigned, as exactly len digits at arOff (leading zero digits). */
  byte[] itob(byte[] ar, int arOff, int len, int val) {
    long v = val & 0xFFFFFFFFL;
    for (int i = arOff + len; --i >= arOff; ) {
      ar[i] = (byte) digits.charAt((int) (v % base));
      v /= base;
    }
    return ar;
  }
}
