package com.lanretro.crypto.t8;

public class T8_StandardParser extends T8_Parser {

	
	public static BaseDesc baseForChar(char c) {
		BaseDesc b;
		switch (c) {
			case '@': 	b = BaseDesc._26; break;
			case '#': 	b = BaseDesc._10; break;
			case '$': 	b = BaseDesc._34; break;
			case '^': 	b = BaseDesc._36; break;
			case '%': 	b = BaseDesc._16; break;
			case '&': 	b = BaseDesc._24; break;
			case '~': 	b = BaseDesc._64; break;
			default:    b = null;         break;
		}
		return b;
	}
	
	@Override
	public boolean getToken(String s, int offset, T8.Token tok) {
		tok.setType(T8.Token.Type.EOT);
		tok.setOffset(offset);
		tok.setSize(0);
		tok.setLength(0);
		T8.EncFlags flags = T8.EncFlags.NONE;
		tok.setFlags(flags);
        tok.setBase(null);
        tok.setElement(null);
		final int length = s.length();
		
		int pos = offset;
		T8.Element e = null; 

		if (pos < length) {
			char c = s.charAt(pos++);

			// A base character starts an encoded element, '!' starts an MFP
			// token and anything else starts a literal.
			BaseDesc b = baseForChar(c);

			if (b != null) {
				if (pos < length) {
					char lc = s.charAt(pos++);
					if (lc >= '0' && lc <= '9' && lc - '/' <= b.getMaxLen()) {
						int elmLen = lc - '/';

						// any number of encoding flags may precede the element
						while (pos < length) {
							c = s.charAt(pos++);
							T8.EncFlags f;
							switch (c) {
								case '*': f = T8.EncFlags.CHK_SCR_FBS; break;
								case '+': f = T8.EncFlags.SCR_FBS; break;
								case '-': f = T8.EncFlags.SCR; break;
								case '.': f = T8.EncFlags.CHK; break;
								case '/': f = T8.EncFlags.CHK_SCR; break;
								default:  f = T8.EncFlags.NONE; break;
							}
							if (f == T8.EncFlags.NONE) {
								break;
							}
							flags = flags.add(f);
						}

						switch (c) {
						// valid elements, i.e. the right hand side of 'element length' pairs
						case 'a': e = T8.Element.a; break;
						case 'b': e = T8.Element.b; break;
						case 'c': e = T8.Element.c; break;
						case 'd': e = T8.Element.d; break;
						case 'e': e = T8.Element.e; break;
						case 'f': e = T8.Element.f; break;
						case 'g': e = T8.Element.g; break;
						case 'h': e = T8.Element.h; break;
						case 'i': e = T8.Element.i; break;
						case 'j': e = T8.Element.j; break;
						case 'k': e = T8.Element.k; break;
						case 'l': e = T8.Element.l; break;
						case 'm': e = T8.Element.m; break;
						case 'n': e = T8.Element.n; break;
						case 'o': e = T8.Element.o; break;
						case 'p': e = T8.Element.p; break;
						case 'q': e = T8.Element.q; break;
						case 'r': e = T8.Element.r; break;
						case 's': e = T8.Element.s; break;
						case 't': e = T8.Element.t; break;
						case 'u': e = T8.Element.u; break;
						case 'v': e = T8.Element.v; break;
						case 'w': e = T8.Element.w; break;
						case 'x': e = T8.Element.x; break;
						case 'y': e = T8.Element.y; break;
						case 'z': e = T8.Element.z; break;
						// special elements
						case 'B': e = T8.Element.blk; break;
						case 'C': e = T8.Element.chk; break;
						case 'I': e = T8.Element.uid; break;
						case 'P': e = T8.Element.pid; break;
						case 'S': e = T8.Element.sid; break;
						case 'V': e = T8.Element.vid; break;
						default: ;
						}

						if (e == null) {
							tok.setType(T8.Token.Type.ERR_INVELM);
							tok.setOffset(offset + 2);	// just past the length digit
						} else {
							tok.setType(T8.Token.Type.ELM);
							tok.setBase(b);
							tok.setLength(elmLen);
							tok.setFlags(flags);
							tok.setElement(e);
						}
					} else {
						tok.setType(T8.Token.Type.ERR_ELMLEN);
						tok.setOffset(pos - 1);
					}
				} else {
					tok.setType(T8.Token.Type.ERR_ELMLEN);
					tok.setOffset(pos);
				}
			} else if (c == '!') {
				if (pos < length) {
					
					c = s.charAt(pos++);
					// 'f' selects no encoding flags
					if (c != 'f') {
						switch (c) {
							case '+': flags = T8.EncFlags.SCR_FBS; break;
							case '*': flags = T8.EncFlags.CHK_SCR_FBS; break;
							case '-': flags = T8.EncFlags.SCR; break;
							case '.': flags = T8.EncFlags.CHK; break;
							case '/': flags = T8.EncFlags.CHK_SCR; break;
							default:
								tok.setType(T8.Token.Type.ERR_INVELM);
								tok.setSize(pos - offset);
								return !tok.getType().isError();
						}
					}
					
					if (pos < length) {
						c = s.charAt(pos++);
						if( c == 'p') {
							tok.setType(T8.Token.Type.MFP);
							tok.setBase(BaseDesc._36);
							tok.setLength(T8.MFP_LEN);
							tok.setFlags(flags);
						}
						else {
							tok.setType(T8.Token.Type.ERR_INVELM);
						}
					}
					else {
						tok.setType(T8.Token.Type.ERR_INVELM);
					}
				}
				else {
					tok.setType(T8.Token.Type.ERR_INVELM);
				}
				
			} else {
				int litLen = 1;
				while (pos < length) {
					c = s.charAt(pos++);
					// a literal runs until the next base character or '!'
					if (baseForChar(c) != null || c == '!') {
						pos--;		// only need to unread the char on exit
						break;
					}
					++litLen;
				}
				tok.setType(T8.Token.Type.LIT);
				tok.setLength(litLen);
			}
			
		}
		
		tok.setSize(pos - offset);
		return !tok.getType().isError();
	}

}
