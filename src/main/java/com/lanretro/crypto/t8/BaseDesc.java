/*
 * Describes seven numeric bases, each backed by a class named "Base" plus its radix, by reading
 * that class's static constants and static conversion methods through reflection. Each descriptor
 * then forwards parsing, formatting and digit checks to those methods through invoke, unboxing the
 * result. The seven shared instances are built when this class initializes, and getBaseDesc picks
 * one of them from a single prefix character.
 */
package com.lanretro.crypto.t8;

import java.lang.reflect.Method;

public class BaseDesc {
  /**
   * Equals the number of shared constants below, whose ord values run from 0 to 6.
   */
  public static final int NUM_BASES = 7;
  /**
   * Each constant is constructed during class initialization, so a missing Base class, field or
   * method throws here and makes BaseDesc itself fail to load.
   */
  public static final BaseDesc _10 = new BaseDesc(0, 10);
  public static final BaseDesc _16 = new BaseDesc(1, 16);
  public static final BaseDesc _24 = new BaseDesc(2, 24);
  public static final BaseDesc _26 = new BaseDesc(3, 26);
  public static final BaseDesc _34 = new BaseDesc(4, 34);
  public static final BaseDesc _36 = new BaseDesc(5, 36);
  public static final BaseDesc _64 = new BaseDesc(6, 64);
  public final int ord, base, maxLen, minMSD, maxMSD4MaxLen, msb[];
  public final char spec;
  public final long mod[];
  public final double log2;
  public final Method chkMethod, btoiMethod, btoiBytesMethod, itobMethod, itobBytesMethod, lsdMethod;

  /**
   * Reads every value through static reflective lookups with a null receiver, so the named fields
   * must be static and have matching types. Any lookup failure becomes a RuntimeException whose
   * message names the radix and the cause.
   */
  public BaseDesc(int ord, int base) {
    this.ord = ord;
    Class<?> clazz;
    String msg = "_" + base + ".init(...): ";
    try {
      clazz = Class.forName("com.lanretro.crypto.t8.Base" + base);
      spec = clazz.getDeclaredField("SPEC").getChar(null);
      this.base = clazz.getDeclaredField("BASE").getInt(null);
      log2 = clazz.getDeclaredField("LOG2").getDouble(null);
      maxLen = clazz.getDeclaredField("UI32_MAX_LEN").getInt(null);
      minMSD = clazz.getDeclaredField("MIN_MSD").getInt(null);
      maxMSD4MaxLen = clazz.getDeclaredField("MAX_MSD4MAX_LEN").getInt(null);
      msb = (int[])clazz.getDeclaredField("MSB").get(null);
      mod = (long[])clazz.getDeclaredField("MOD").get(null);
      chkMethod = clazz.getDeclaredMethod("chk", int.class);
      btoiMethod = clazz.getDeclaredMethod("btoi", String.class, int.class, int.class);
      btoiBytesMethod = clazz.getDeclaredMethod("btoi", byte[].class, int.class, int.class);
      itobMethod = clazz.getDeclaredMethod("itob", int.class);
      itobBytesMethod = clazz.getDeclaredMethod("itob", byte[].class, int.class, int.class, int.class);
      lsdMethod = clazz.getDeclaredMethod("lsd", int.class);
    } catch (NoSuchMethodException e) {
      throw new RuntimeException(msg + e.getClass().getName() + ": " + e.getMessage());
    } catch (NoSuchFieldException e) {
      throw new RuntimeException(msg + e.getClass().getName() + ": " + e.getMessage());
    } catch (IllegalAccessException e) {
      throw new RuntimeException(msg + e.getClass().getName() + ": " + e.getMessage());
    } catch (ClassNotFoundException e) {
      throw new RuntimeException(msg + e.getClass().getName() + ": " + e.getMessage());
    }
  }

  /**
   * Calls the method statically with a null target and relies on args matching its parameter types
   * after autoboxing. Any failure, including an exception thrown inside the target, is rethrown
   * unchecked with the declaring class and method name.
   */
  public static Object invoke(Method m, Object[] args) {
    try {
      return m.invoke(null, args);
    } catch (Exception e) {
      throw new RuntimeException(m.getDeclaringClass().getName() + "." + m.getName() + ": " + e.getMessage());
    }
  }

  /**
   * The spec characters here are fixed in this switch and are not compared with the SPEC field
   * read in the constructor; any other character gives null, which callers must handle.
   */
  static public BaseDesc getBaseDesc(int spec) {
    switch (spec) {
    case '#':
      return _10;
    case '%':
      return _16;
    case '&':
      return _24;
    case '@':
      return _26;
    case '$':
      return _34;
    case '^':
      return _36;
    case '~':
      return _64;
    default:
      return null;
    }
  }

  public int btoi(String val) {
    Object[] args = {val, 0, val.length()};
    return (Integer)invoke(btoiMethod, args);
  }

  public int btoi(String val, int strOff, int lr) {
    Object[] args = {val, strOff, lr};
    return (Integer)invoke(btoiMethod, args);
  }

  public int btoi(byte[] val, int arOff, int len) {
    Object[] args = {val, arOff, len};
    return (Integer)invoke(btoiBytesMethod, args);
  }

  public boolean chk(int mode) {
    Object[] args = {mode};
    return (Boolean)invoke(chkMethod, args);
  }

  public int getBase() {
    return base;
  }

  /**
   * Truncates toward zero. For example, a log2 of 4.7 and a len of 2 gives 9.4, which becomes 9.
   */
  public int getBits(int len) {
    return (int)(log2 * len);
  }

  public double getLog2() {
    return log2;
  }

  public int getMaxLen() {
    return this.maxLen;
  }

  public int getMaxMSD4MaxLen() {
    return this.maxMSD4MaxLen;
  }

  public int getMinMSD() {
    return minMSD;
  }

  /**
   * Indexes the loaded table directly, so a len outside its bounds throws
   * ArrayIndexOutOfBoundsException.
   */
  public int getMSB(int len) {
    return msb[len];
  }

  /**
   * Has the same bounds rule as getMSB, indexed by len into the MOD table.
   */
  public long getMod(int len) {
    return mod[len];
  }

  public int getOrd() {
    return ord;
  }

  public char getSpec() {
    return this.spec;
  }

  public char lsd(int mod) {
    Object[] args = {mod};
    return (Character)invoke(lsdMethod, args);
  }

  public String itob(int val) {
    Object[] args = {val};
    return (String)invoke(itobMethod, args);
  }

  public byte[] itob(byte[] ar, int off, int len, int val) {
    Object[] args = {ar, off, len, val};
    return (byte[])invoke(itobBytesMethod, args);
  }
}
