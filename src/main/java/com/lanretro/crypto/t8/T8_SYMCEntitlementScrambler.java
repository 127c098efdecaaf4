package com.lanretro.crypto.t8;

public class T8_SYMCEntitlementScrambler extends T8_Scrambler {

	@Override
	public void initSeed() {
		seed = 0x53594D43; // i.e. ascii "SYMC"
	}
	
	@Override
	public void updateSeed() {
		int seed_copy = seed;
		
		seed = seed ^ (seed_copy << 17); // shl, xor
		
		seed = seed ^ (seed_copy >>> 11); // shr of the original seed, NB! must not use "sign bit-feeding" shr (sar)
	}

	@Override
	public void initSeed(int param, int prevDump) {
		seed = mulMod(param, prevDump, 31 );
	}

	@Override
	public void updateSeed(int param) {
		int tmp;
		
		tmp = param << 13; // shl
		seed = seed ^ tmp; // xor
		
		tmp = param >>> 19; // shr, NB! must not use "sign bit-feeding" shr (sar)
		seed = seed ^ tmp; // xor
	}
	

	// Spreads the low b bits of a over m result bits, or folds them into m bits when m <= b.
	public static int mulMod(int a, int b, int m) {
		int res = 0;
		int mask = 1;
		int resM = 1;
		int candM;
		int candA;
		
		if (m > b) {
			candA = b;
			candM = m;
			while (--candM >= 0) {
				if ((a & mask) != 0) {
					res |= resM;
				}
				candA += b;
				if (candA >= m) {
					mask = mask << 1;
					candA -= m;
				}
				resM = resM << 1;
			}
		} else {
			candM = b;
			candA = m;
			while (--candM >= 0) {
				if ((a & mask) != 0) {
					res |= resM;
				}
				candA += m;
				if (candA >= b) {
					resM = resM << 1;
					candA -= b;
				}
				mask = mask << 1;
			}
		}
		return res;
	}	
	
	@Override
	public int fbs(int v, int[] d, BaseDesc b, int dPos) {
		int val = v;
		// no fbs logic required for a scrambler
		return val;
	}

	@Override
	public int scramble(int v_, BaseDesc b, int dPos, boolean inverse) {
		int p = dPos - 1;
		int msb = b.getMSB(p);

		long key = mulMod(seed, 31, msb) & 0xFFFFFFFFL;

		// a modulus of 2^32 is zero in its low 32 bits; then no reduction is done
		long mod = b.getMod(p) + 1L;
		long val = v_ & 0xFFFFFFFFL;
		long rem;
		if ((mod & 0xFFFFFFFFL) != 0) {
			rem = val % mod;
			key = key % mod;
		} else {
			rem = val;
		}

		long res;
		if (inverse) { 
			if (key > rem) { res = mod - (key - rem); }
			else { res = rem - key; }
		} else {
			long gap = mod - rem;
			if (key >= gap) { res = key - gap; }
			else { res = rem + key; }
		}

		// update seed, first from the scrambled value, then from the plain value
		long scrambled = inverse ? val : res;
		seed = seed ^ (mulMod((int) (scrambled >>> 7 ^ (scrambled << 23 ^ scrambled)), 0x1F, 0xD) << 13);
		long plain = inverse ? res : val;
		seed = seed ^ mulMod((int) (plain << 3 ^ plain ^ plain >>> 29), 0x1F, 0x13);

		return (int) res;
	}

	@Override
	public void scramble_mfp(byte[] v, int offset, boolean inverse) {
	}

}
