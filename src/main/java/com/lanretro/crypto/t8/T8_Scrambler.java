package com.lanretro.crypto.t8;

/**
 * Keyed, reversible scrambling of the encoded fields. T8 creates a scrambler by class name (it must
 * have a public no-argument constructor), seeds it before each encode or decode and steps the seed
 * between fields.
 */
public abstract class T8_Scrambler {
	/** The running key state; each subclass sets and steps it. */
	protected int seed;

	public abstract void initSeed();

	public abstract void initSeed(int k1, int k2);

	public abstract void updateSeed();

	public abstract void updateSeed(int u);

	public abstract int fbs(int x, int[] b, BaseDesc bd, int n);

	public abstract int scramble(int value, BaseDesc base, int n, boolean inverse);

	public abstract void scramble_mfp(byte[] ar, int offset, boolean inverse);
}
