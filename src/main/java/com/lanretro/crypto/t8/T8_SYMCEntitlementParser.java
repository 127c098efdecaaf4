package com.lanretro.crypto.t8;

public class T8_SYMCEntitlementParser extends T8_Parser {

	@Override
	public boolean getToken(String s, int offset, T8.Token tok) {
		tok.setType(T8.Token.Type.EOT);
		tok.setOffset(offset);
		tok.setSize(0);
		tok.setLength(0);
		tok.setFlags(T8.EncFlags.NONE);
		tok.setBase(null);
		tok.setElement(null);
		final int length = s.length();

		int pos = offset;
		T8.Element e = null;
		BaseDesc b = BaseDesc._64;

		if (pos < length) {

			char c = s.charAt(pos++);

			// element length digit first, then the element character
			if (c >= '0' && c <= '9' && c - '/' <= b.getMaxLen()) {
				int elmLen = c - '/';

				if (pos < length) {
					switch (s.charAt(pos++)) {
					// valid elements, i.e. the right hand side of 'element length'
					// pairs
					case 'a':
						e = T8.Element.a;
						break;
					case 'b':
						e = T8.Element.b;
						break;
					case 'c':
						e = T8.Element.c;
						break;
					case 'd':
						e = T8.Element.d;
						break;
					case 'e':
						e = T8.Element.e;
						break;
					case 'f':
						e = T8.Element.f;
						break;
					case 'g':
						e = T8.Element.g;
						break;
					case 'h':
						e = T8.Element.h;
						break;
					case 'i':
						e = T8.Element.i;
						break;
					case 'j':
						e = T8.Element.j;
						break;
					case 'k':
						e = T8.Element.k;
						break;
					case 'l':
						e = T8.Element.l;
						break;
					case 'm':
						e = T8.Element.m;
						break;
					case 'n':
						e = T8.Element.n;
						break;
					case 'o':
						e = T8.Element.o;
						break;
					case 'p':
						e = T8.Element.p;
						break;
					case 'q':
						e = T8.Element.q;
						break;
					case 'r':
						e = T8.Element.r;
						break;
					case 's':
						e = T8.Element.s;
						break;
					case 't':
						e = T8.Element.t;
						break;
					case 'u':
						e = T8.Element.u;
						break;
					case 'v':
						e = T8.Element.v;
						break;
					case 'w':
						e = T8.Element.w;
						break;
					case 'x':
						e = T8.Element.x;
						break;
					case 'y':
						e = T8.Element.y;
						break;
					case 'z':
						e = T8.Element.z;
						break;
					// special elements
					case 'B':
						e = T8.Element.blk;
						break;
					case 'C':
						e = T8.Element.chk;
						break;
					case 'I':
						e = T8.Element.uid;
						break;
					case 'P':
						e = T8.Element.pid;
						break;
					case 'S':
						e = T8.Element.sid;
						break;
					case 'V':
						e = T8.Element.vid;
						break;
					default:
						;
					}

					if (e == null) {
						tok.setType(T8.Token.Type.ERR_INVELM);
						tok.setOffset(pos - 1);
					} else {
						tok.setType(T8.Token.Type.ELM);
						tok.setBase(b);
						tok.setLength(elmLen);
						tok.setFlags(T8.EncFlags.SCR); // always scrambled
						tok.setElement(e);
					}

				} else {
					tok.setType(T8.Token.Type.ERR_INVELM);
					tok.setOffset(pos);
				}

			} else {
				tok.setType(T8.Token.Type.ERR_ELMLEN);
				tok.setOffset(offset);
			}

		}

		tok.setSize(pos - offset);
		return !tok.getType().isError();
	}

}
