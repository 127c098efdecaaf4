/*
 * Scrambles and unscrambles numbers in a given base with a key drawn from the inherited seed, and
 * every scramble call advances that seed, so starting from the same seed and making the same calls
 * lets a later unscramble undo an earlier scramble. One of the initSeed overloads sets the seed
 * first. scramble adds or subtracts a bit-permuted copy of the seed modulo the base's range, then
 * folds both the plain and the scrambled value back into the seed. scramble_mfp runs that over
 * four base-36 groups of a byte string, with extra seed steps between groups, while permuteBits
 * does the bit mixing and fbs does a multiply and reduction on 16-bit words.
 */
package com.lanretro.crypto.t8;

public class T8_StandardScrambler extends T8_Scrambler
{
	@Override
	public void initSeed()
	{
		seed = 1213547864;
	}

	@Override
	public void updateSeed()
	{
		int temp = seed;
		// Advances the seed by xoring in its own value shifted left 19 and logically right 7; >>>
		// keeps the sign bit from filling the top bits.
		seed ^= (temp << 19) ^ (temp >>> 7);
	}

	@Override
	public void initSeed(int k1, int k2)
	{
		// Spreads low bits of k1 over output bits 31 downward, with k2 setting how many input bits
		// are read; k2 = 0 never advances the input mask, so every output bit copies bit 0 of k1.
		seed = permuteBits((int) k1, k2, 31);
	}

	@Override
	public void updateSeed(int u)
	{
		// Mixes an outside value into the seed instead of the seed into itself; u = 0 leaves the
		// seed unchanged.
		seed ^= (u << 23) ^ (u >>> 11);
	}
	
	/**
	 * Copies bits of u, read from bit 0 upward, into output positions from bit n downward,
	 * stretching or squeezing s input bits over n outputs with a Bresenham-style accumulator; bits
	 * sent to the same output are ORed. Example s = 2, n = 4, u = 0b011: input bits 0,1,1,2 land
	 * on outputs 4,3,2,1, giving 0b11100 = 28.
	 */
	public static int permuteBits( int u, int s, int n)
	{
		int m = 1;
		int i = 1 << n;
		int p = 0;

		// More outputs than inputs: one output per step, and the input bit advances only when acc
		// passes n, so input bits repeat.
		if (n > s)
		{
			int acc = s;
			int count = n;
			while (--count >= 0)
			{
				if ((u & m) != 0) p |= i;
				acc += s;
				if (acc >= n)
				{
					m <<= 1;
					acc -= n;
				}
				i >>>= 1;
			}
		}
		else
		{
			// One input per step, and the output moves down only when acc passes s; e.g. s = 4, n
			// = 2 sends input bits 0,1,2,3 to outputs 2,1,1,0.
			int count = s;
			int acc = n;
			while (--count >= 0)
			{
				if ((u & m) != 0) p |= i;
				acc += n;
				if (acc >= s)
				{
					i >>>= 1;
					acc -= s;
				}
				m <<= 1;
			}
		}
		return p;
	}
	
	/**
	 * Multiplies x by an entry of b and reduces the product by getMod(baseLg2 - 1) + 1, splitting
	 * both operands into 16-bit halves so every partial product fits in an int. The entry is
	 * b[bd.getOrd()], except when getMod(n) + 1 is exactly 2^32: then BaseDesc._16's slot is used,
	 * m below casts to 0, the reduction is skipped and the low 32 bits of the product are
	 * returned.
	 */
	@Override
	public int fbs(int x, int b[], BaseDesc bd, int baseLg2)
	{
		int n = baseLg2 - 1;
		int base = b[ bd.getMod(n) + 1L != 0x100000000L ? bd.getOrd() : BaseDesc._16.getOrd() ];
		int baseLo = base & 0xffff;
		int baseHi = base >>> 16;
		int xLo = x & 0xffff;
		int xHi = x >>> 16;
		int d3 = 0;
		int r0;
		int acc1;
		int acc2;

		// 64-bit product base * x, accumulated in 16-bit words
		if (baseLo != 0)
		{
			if (xLo != 0)
			{
				// Factors of 0 or 1 are short-cut; each branch leaves the same words a full
				// multiply would.
				if (baseLo == 1)
				{
					r0 = xLo;
					acc1 = 0;
				}
				else if (xLo != 1)
				{
					// baseLo * xLo can reach 0xfffe0001, which is negative as an int, but the mask
					// and >>> still read it as unsigned.
					int prod = baseLo * xLo;
					r0 = prod & 0xffff;
					acc1 = prod >>> 16;
				}
				else
				{
					r0 = baseLo;
					acc1 = 0;
				}
			}
			else
			{
				acc1 = 0;
				r0 = 0;
			}
			if (xHi != 0)
			{
				if (baseLo == 1)
				{
					acc1 += xHi;
					acc2 = 0;
				}
				else if (xHi != 1)
				{
					int prod = baseLo * xHi;
					acc1 += prod & 0xffff;
					acc2 = prod >>> 16;
				}
				else
				{
					acc1 += baseLo;
					acc2 = 0;
				}
			}
			else
			{
				acc2 = 0;
			}
		}
		else
		{
			acc2 = 0;
			acc1 = 0;
			r0 = 0;
		}

		int acc3;
		if (baseHi != 0)
		{
			if (xLo != 0)
			{
				if (baseHi == 1)
				{
					acc1 += xLo;
				}
				else if (xLo == 1)
				{
					acc1 += baseHi;
				}
				else
				{
					int prod = xLo * baseHi;
					acc1 += prod & 0xffff;
					acc2 += prod >>> 16;
				}
			}
			if (xHi != 0)
			{
				if (baseHi == 1)
				{
					acc2 += xHi;
					acc3 = 0;
				}
				else if (xHi != 1)
				{
					int prod = baseHi * xHi;
					acc2 += prod & 0xffff;
					acc3 = prod >>> 16;
				}
				else
				{
					acc2 += baseHi;
					acc3 = 0;
				}
			}
			else
			{
				acc3 = 0;
			}
		}
		else
		{
			acc3 = 0;
		}

		// propagate carries: product is r3:r2:r1:r0
		int carry = acc2 + (acc1 >>> 16);
		int r1 = acc1 & 0xffff;
		int r2 = carry & 0xffff;
		// + binds tighter than &, so the mask applies to acc3 plus the carry out of word 2.
		int r3 = acc3 + (carry >>> 16) & 0xffff;

		// remainder of the product divided by (mod + 1), by shift and subtract
		int m = (int) bd.getMod(n) + 1;
		if ( m != 0 )
		{
			int shift;
			int d0;
			int d1;
			int d2;

			// align the divisor (d3:d2:d1:d0) with the highest non-zero word
			if (r3 != 0)
			{
				d2 = m & 0xffff;
				d3 = m >>> 16;
				shift = 32;
				// Each pass doubles the divisor across two words, carrying d2's top bit into d3,
				// and counts one more shift; it stops once d3 reaches r3 or its top bit is set.
				while (r3 > d3 && d3 < 0x8000)
				{
					d3 <<= 1;
					if ((d2 & 0x8000) != 0)
					{
						d3++;
					}
					d2 = d2 << 1 & 0xffff;
					shift++;
				}
				d0 = 0;
				d1 = 0;
			}
			else if (r2 != 0)
			{
				d1 = m & 0xffff;
				d2 = m >>> 16;
				shift = 16;
				while (r2 > d2 && d2 < 0x8000)
				{
					d2 <<= 1;
					if ((d1 & 0x8000) != 0)
					{
						d2++;
					}
					d1 = d1 << 1 & 0xffff;
					shift++;
				}
				d0 = 0;
			}
			else
			{
				d0 = m & 0xffff;
				d1 = m >>> 16;
				shift = 0;
				while (r1 > d1 && d1 < 0x8000)
				{
					d1 <<= 1;
					if ((d0 & 0x8000) != 0)
					{
						d1++;
					}
					d0 = d0 << 1 & 0xffff;
					shift++;
				}
				d2 = 0;
			}

			// Runs shift + 1 rounds: subtract the divisor wherever it fits under the remainder,
			// then halve it.
			for ( ; shift >= 0; shift--)
			{
				if (d3 != 0)
				{
					// Words are compared from the top down; a borrow takes one from the next word
					// up and masks the lower word back to 16 bits.
					if (r3 > d3 || (r3 == d3 && r2 > d2) || (r3 == d3 && r2 == d2 && r1 >= d1))
					{
						r1 -= d1;
						if (r1 < 0)
						{
							r2--;
							r1 &= 0xffff;
						}
						r2 -= d2;
						if (r2 < 0)
						{
							r3--;
							r2 &= 0xffff;
						}
						r3 -= d3;
					}
				}
				else if (d2 != 0)
				{
					if (r3 != 0 || r2 > d2 || (r2 == d2 && r1 > d1) || (r2 == d2 && r1 == d1 && r0 >= d0))
					{
						r0 -= d0;
						if (r0 < 0)
						{
							r1--;
							r0 &= 0xffff;
						}
						r1 -= d1;
						if (r1 < 0)
						{
							r2--;
							r1 &= 0xffff;
						}
						r2 -= d2;
						if (r2 < 0)
						{
							r3--;
							r2 &= 0xffff;
						}
					}
				}
				else if (d1 != 0)
				{
					if (r3 != 0 || r2 != 0 || r1 > d1 || (r1 == d1 && r0 >= d0))
					{
						r0 -= d0;
						if (r0 < 0)
						{
							r1--;
							r0 &= 0xffff;
						}
						r1 -= d1;
						if (r1 < 0)
						{
							r2--;
							r1 &= 0xffff;
						}
						if (r2 < 0)
						{
							r3--;
							r2 &= 0xffff;
						}
					}
				}
				else if (d0 != 0 && (r3 != 0 || r2 != 0 || r1 != 0 || r0 >= d0))
				{
					r0 -= d0;
					if (r0 < 0)
					{
						r1--;
						r0 &= 0xffff;
					}
					if (r1 < 0)
					{
						r2--;
						r1 &= 0xffff;
					}
					if (r2 < 0)
					{
						r3--;
						r2 &= 0xffff;
					}
				}

				// shift the divisor one bit right
				d0 >>>= 1;
				if ((d1 & 1) != 0)
				{
					d0 |= 0x8000;
				}
				d1 >>>= 1;
				if ((d2 & 1) != 0)
				{
					d1 |= 0x8000;
				}
				d2 >>>= 1;
				if ((d3 & 1) != 0)
				{
					d2 |= 0x8000;
				}
				d3 >>>= 1;
			}
		}
		// Only the low two words are returned; r2 and r3 are dropped.
		return r1 << 16 | r0;
	}

	/**
	 * Adds (scram_on) or subtracts a key t taken from the seed, modulo m = getMod(n - 1) + 1.
	 * Example m = 36, t = 10: scrambling 30 gives m - u = 6, t >= 6, so v = 4; unscrambling 4
	 * gives 36 - (10 - 4) = 30.
	 */
	@Override
	public int scramble( int value, BaseDesc base, int n, boolean scram_on )
	{
		int shift = base.getMSB(n - 1);
		// & 0xffffffffL reads the int as unsigned, so the % below never sees a negative operand.
		long t = permuteBits(seed, 31, shift ) & 0xffffffffL;
		long m = base.getMod(n - 1) + 1L;
		long plain = value & 0xffffffffL;
		long u;
		// When m is 2^32 its low 32 bits are zero, so the value is used whole and t is not
		// reduced.
		if ( (0xffffffffL & m) != 0 )
		{
			u = plain % m;
			t %= m;
		}
		else
		{
			u = plain;
		}

		long v;
		if ( scram_on )
		{
			long mod_minus_token = m - u;
			// Comparing t with m - u avoids forming t + u past m; with t and u below m the result
			// stays in 0..m-1.
			v = t >= mod_minus_token ? t - mod_minus_token : t + u;
		} 
		else
		{
			v = t > u ? m - ( t - u ) : u - t;
		}

		// the unscrambled value feeds the first seed update, the scrambled one the second
		long first = scram_on ? plain : v;
		long second = scram_on ? v : plain;

		// Because first is always the plain value and second always the scrambled one, scrambling
		// and unscrambling advance the seed identically and later calls stay in step; the shifts
		// run on long before the int cast.
		t = permuteBits( (int) ( first >>> 19 ^ ( first << 19 ^ first ) ), 31, 13 );
		seed ^= (int) t << 13;
		seed = permuteBits( (int) ( second >>> 13 ^ ( second << 13 ^ second ) ), 31, 19 ) ^ seed;

		return (int) v;
	}

	/**
	 * Rewrites 16 characters at stringOffset in place as base-36 groups of 2, 6, 3 and 5, each
	 * scrambled as its own number. Between groups the seed moves by updateSeed or by a xorshift
	 * with shifts 7 and 19, and undoing it needs the same seed and the same order.
	 */
	@Override
	public void scramble_mfp( byte dash1[], int stringOffset, boolean scram_on )
	{
		int u;
		int temp;

		u = Base36.btoi( dash1, stringOffset, 2 );

		BaseDesc base = BaseDesc._36;

		Base36.itob( dash1, stringOffset, 2, scramble( u, base, 2, scram_on ));
		updateSeed();

		u = Base36.btoi( dash1, stringOffset + 2, 6 );

		Base36.itob( dash1, stringOffset + 2, 6, scramble( u, base, 6, scram_on ));
		temp = seed;
		seed ^= (temp << 7) ^ (temp >>> 19);

		u = Base36.btoi( dash1, stringOffset + 8, 3 );

		Base36.itob( dash1, stringOffset + 8, 3, scramble( u, base, 3, scram_on ));
		updateSeed();

		u = Base36.btoi( dash1, stringOffset + 11, 5 );

		Base36.itob( dash1, stringOffset + 11, 5, scramble( u, base, 5, scram_on ));
		temp = seed;
		seed ^= (temp << 7) ^ (temp >>> 19);
	}
}
