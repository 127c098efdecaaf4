package com.lanretro.crypto.t8;

/**
 * Reads a T8 template one token at a time. T8 creates a parser by class name (it must have a public
 * no-argument constructor) and calls getToken until it returns false.
 */
public abstract class T8_Parser {
	/**
	 * Reads the token of template s that starts at offset into tok. Returns false at the end of
	 * the template or when tok holds an error type.
	 */
	public abstract boolean getToken(String s, int offset, T8.Token tok);
}
