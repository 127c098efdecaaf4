/*
 * Offers one static entry point per radix and operation, and each method forwards its arguments
 * unchanged to the matching static method of Base10, Base16, Base24, Base26, Base34, Base36 or
 * Base64. The names do not always show the radix: "cap" goes to Base26, "dec" to Base10 and "hex"
 * to Base16. The constants give the number of digits needed to write the largest unsigned 32-bit
 * or 64-bit value in each radix. No arguments are checked here, so range and format rules come
 * from the Base classes.
 */
package com.lanretro.crypto.t8;

public class Base_n {
  /**
   * 24^6 = 191102976 is below 4294967295 and 24^7 = 4586471424 is above it, so the largest
   * unsigned 32-bit value needs seven digits.
   */
  public static final int UI32_MAX_B24_LEN  =  7;
  /**
   * 34^6 = 1544804416 is below 4294967295, so one more digit is needed, giving seven.
   */
  public static final int UI32_MAX_B34_LEN  =  7;
  /**
   * 36^6 = 2176782336 is still below 4294967295, so seven digits are needed.
   */
  public static final int UI32_MAX_B36_LEN  =  7;
  /**
   * 64^5 = 2^30 is too small and 64^6 = 2^36 covers 2^32 - 1, so six digits are enough.
   */
  public static final int UI32_MAX_B64_LEN  =  6;
  /**
   * Used for the "cap" radix, which maps to Base26: 26^6 = 308915776 and 26^7 = 8031810176, so
   * seven digits.
   */
  public static final int UI32_MAX_CAP_LEN  =  7;  
  /**
   * 4294967295 has ten decimal digits.
   */
  public static final int UI32_MAX_DEC_LEN  = 10;  
  /**
   * FFFFFFFF, the largest unsigned 32-bit value in hex, has eight digits.
   */
  public static final int UI32_MAX_HEX_LEN  =  8;  
  public static final int UI32_MAX_NUM_LEN  = UI32_MAX_DEC_LEN;
  /**
   * 18446744073709551615, the largest unsigned 64-bit value, has twenty decimal digits.
   */
  public static final int UI64_MAX_DEC_LEN  = 20;  
  public static final int UI64_MAX_NUM_LEN  = UI64_MAX_DEC_LEN;

  /**
   * These parse the whole string from offset 0 to its length, so a null val throws before any
   * delegation happens.
   */
  public static int    b24toi             (String  val)                                             { return Base24.btoi             (val,             0,  val.length());          }
  public static int	   b34toi             (String  val)                                             { return Base34.btoi             (val,             0,  val.length());          }
  public static int    b36toi             (String  val)                                             { return Base36.btoi             (val,             0,  val.length());          }
  public static int    b64toi             (String  val)                                             { return Base64.btoi             (val,             0,  val.length());          }
  /**
   * The "cap" names go to the radix-26 class rather than to a class named after them.
   */
  public static int    captoi             (String  val)                                             { return Base26.btoi             (val,             0,  val.length());          }
  public static int    dectoi             (String  val)                                             { return Base10.btoi             (val,             0,  val.length());          }
  public static int    hextoi             (String  val)                                             { return Base16.btoi             (val,             0,  val.length());          }

  /**
   * Each formats a single int through the matching Base class; the digit set and any padding are
   * decided there.
   */
  public static String itob24             (int     val)                                             { return Base24.itob             (val);                                        }
  public static String itob34             (int     val)                                             { return Base34.itob             (val);                                        }
  public static String itob36             (int     val)                                             { return Base36.itob             (val);                                        }
  public static String itob64             (int     val)                                             { return Base64.itob             (val);                                        }
  public static String itocap             (int     val)                                             { return Base26.itob             (val);                                        }
  public static String itodec             (int     val)                                             { return Base10.itob             (val);                                        }
  public static String itohex             (int     val)                                             { return Base16.itob             (val);                                        }
                                                                                          
  /**
   * These pass strOff and lr on as given, with no bounds check in this class, so the callee's
   * handling of the range applies.
   */
  public static int    b24toi             (String  val, int strOff, int lr)                         { return Base24.btoi             (val,        strOff, lr);                     }
  public static int	   b34toi             (String  val, int strOff, int lr)                         { return Base34.btoi             (val,        strOff, lr);                     }
  public static int    b36toi             (String  val, int strOff, int lr)                         { return Base36.btoi             (val,        strOff, lr);                     }
  public static int    b64toi             (String  val, int strOff, int lr)                         { return Base64.btoi             (val,        strOff, lr);                     }
  public static int    captoi             (String  val, int strOff, int lr)                         { return Base26.btoi             (val,        strOff, lr);                     }
  public static int    dectoi             (String  val, int strOff, int lr)                         { return Base10.btoi             (val,        strOff, lr);                     }
  public static int    hextoi             (String  val, int strOff, int lr)                         { return Base16.btoi             (val,        strOff, lr);                     }

  /**
   * These are the byte-array counterparts and read from ar starting at arOff, with LR passed on
   * unchanged.
   */
  public static int    b24toi             (byte[]  ar,  int arOff,int  LR)                          { return Base24.btoi             (ar,        arOff,       LR);             }
  public static int	   b34toi             (byte[]  ar,  int arOff,int  LR)                          { return Base34.btoi             (ar,        arOff,       LR);             }
  public static int    b36toi             (byte[]  ar,  int arOff,int  LR)                          { return Base36.btoi             (ar,        arOff,       LR);             }
  public static int    b64toi             (byte[]  ar,  int arOff,int  LR)                          { return Base64.btoi             (ar,        arOff,       LR);             }
  public static int    captoi             (byte[]  ar,  int arOff,int  LR)                          { return Base26.btoi             (ar,        arOff,       LR);             }
  public static int    dectoi             (byte[]  ar,  int arOff,int  LR)                          { return Base10.btoi             (ar,        arOff,       LR);             }
  public static int    hextoi             (byte[]  ar,  int arOff,int  LR)                          { return Base16.btoi             (ar,        arOff,       LR);             }
                                                                                           
  /**
   * These write into ar at arOff and return whatever array the Base class returns. The isDecLen
   * argument is passed straight through without being interpreted here.
   */
  public static byte[] itob24             (byte[]  ar,  int arOff,int isDecLen,int val)             { return Base24.itob             (ar,        arOff,isDecLen,val);          }
  public static byte[] itob34             (byte[]  ar,  int arOff,int isDecLen,int val)             { return Base34.itob             (ar,        arOff,isDecLen,val);          }
  public static byte[] itob36             (byte[]  ar,  int arOff,int isDecLen,int val)             { return Base36.itob             (ar,        arOff,isDecLen,val);          }
  public static byte[] itob64             (byte[]  ar,  int arOff,int isDecLen,int val)             { return Base64.itob             (ar,        arOff,isDecLen,val);          }
  public static byte[] itocap             (byte[]  ar,  int arOff,int isDecLen,int val)             { return Base26.itob             (ar,        arOff,isDecLen,val);          }
  public static byte[] itodec             (byte[]  ar,  int arOff,int isDecLen,int val)             { return Base10.itob             (ar,        arOff,isDecLen,val);          }
  public static byte[] itohex             (byte[]  ar,  int arOff,int isDecLen,int val)             { return Base16.itob             (ar,        arOff,isDecLen,val);          }

// static methods for B64 with an int held as three parts
  public static int[]  b64toi3                         (byte[]  ar,  int arOff,int[]  i32)          { return Base64.btoi3                  (ar,        arOff,      i32);             }
  /**
   * Passes ii0, ii1 and iiN in that order, so callers must keep the same part order that b64toi3
   * fills into i32.
   */
  public static byte[] i3tob64                         (byte[]  ar,  int arOff,int ii0,int ii1, int iiN){return Base64.i3tob           (ar,        arOff, ii0, ii1, iiN);            }

// static methods for dec and b64 as an ui64
  public static byte[] ltodec                          (byte[]  ar,  int arOff,int isDecLen,long val)  { return Base10.ltob             (ar,        arOff,isDecLen,val);          }
  /**
   * Within this class, the long-valued writer is available only for Base10 and Base64, with the
   * same argument order as the int writers.
   */
  public static byte[] ltob64                          (byte[]  ar,  int arOff,int isDecLen,long val)  { return Base64.ltob             (ar,        arOff,isDecLen,val);          }
}
