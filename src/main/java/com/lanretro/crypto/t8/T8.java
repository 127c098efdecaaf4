package com.lanretro.crypto.t8;

import SevenZip.a_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Implementation of the T8Code codec. Provides methods to encode and decode T8Codes.
 * <br>
 * Element layout is defined by {@link com.lanretro.crypto.t8.T8.Element},
 * checksum algorithms by {@link com.lanretro.crypto.t8.T8.ChkAlgorithm} and
 * character classes by {@link BaseDesc}; parsing and scrambling are done by
 * the configured parser and scrambler classes.
 * <br>
 * Element checksums as well as a general object checksum are supported.
 * <br>
 * Information contained in a T8Code can be scrambled.
 */
public class T8 implements Cloneable{

    /**
     * Object corresponding to one of the possible checksum algorithms
     * defined for T8Code.
     */
    public static final class ChkAlgorithm {

        public static final ChkAlgorithm CRC16   = new ChkAlgorithm();
        public static final ChkAlgorithm CRC32   = new ChkAlgorithm();
        public static final ChkAlgorithm None    = new ChkAlgorithm();
        public static final ChkAlgorithm SYMC32  = new ChkAlgorithm();
        /**
         * Returns the <code>java.lang.reflect.Method</code> object corresponding to this checksum
         * algorithm.
         *
         * @return java.lang.reflect.Method of this checksum's algorithm
         */
        public final Method getMethod(){
            Method tmp;
            // Reads and writes of method are synchronized so a Method set by setClass on one
            // thread is visible to encoders on another.
            synchronized(this){
                tmp = this.method;
            }
            return tmp;
        }
        public final void setClass(String className){
            try{
                Class clazz = Class.forName(className);
                if(!T8_Checksum.class.isAssignableFrom(clazz)){
                    throw new RuntimeException(className+" is not a subclass of T8_Checksum");
                }
                // getDeclaredMethod finds only a method declared in the named class itself, not an
                // inherited one. It is later invoked with a null receiver, so it must be static.
                Method tmp = clazz.getDeclaredMethod(
                        "calc_chksum", new Class[]{byte[].class, int.class});
                synchronized(this){
                    this.method = tmp;
                }
            }
            catch(ClassNotFoundException exc){
                throw new RuntimeException(exc);
            }
            catch(NoSuchMethodException exc){
                throw new RuntimeException(exc);
            }
        }
        public Method method = null;
    }
    public static void setDefaultParser(String name){
        try{
            if(!T8_Parser.class.isAssignableFrom(Class.forName(name))){
                throw new RuntimeException(name+" is not a subclass of com.lanretro.crypto.t8.T8_Parser");
            }
            synchronized(T8.class){
                defaultParserName = name;
            }
        }
        catch(ClassNotFoundException exc){
            throw new RuntimeException("can't set default parser: "+name+" Message:"+exc);
        }
    }
    public static void setDefaultScrambler(String name){
        try{
            if(!T8_Scrambler.class.isAssignableFrom(Class.forName(name))){
                throw new RuntimeException(name+" is not a subclass of com.lanretro.crypto.t8.T8_Scrambler");
            }
            synchronized(T8.class){
                defaultScramblerName = name;
            }
        }
        catch(ClassNotFoundException exc){
            throw new RuntimeException("can't set default scrambler: "+name+" Message:"+exc);
        }
    }
    /**
     * Computes the specified checksum and stores the result in the
     * checksum element within the internal data buffer.
     */
    public final int computeCheck(ChkAlgorithm algorithm){
        try{
            Method method = algorithm.getMethod();
            // set the Chk element to all 1s (0xFFFFFFFF)
            writeInt(Element.chk.getOffset(), -1);
            int bytesLen;
            // A tail longer than 368 bytes does not fit, so the checksum covers only its length at
            // offset 144 and its own checksum at offset 148. That makes bytesLen 152.
            if(tailLength > MAX_TAIL_LEN){
                // the tail does not fit into the internal data buffer,
                // so only its length and checksum are stored there
                int tailChk = ((Integer)method.invoke(
                        null, new Object[]{tailBytes, tailLength})).intValue();
                writeInt(Element.tail.getOffset(), tailLength);
                writeInt(Element.tail.getOffset()+4, tailChk);
                bytesLen = Element.tail.getOffset()+8;
            }
            else {
                // the tail is copied into the internal data buffer
                if(tailBytes != null)
                    System.arraycopy(tailBytes, 0, data, Element.tail.getOffset(), tailLength);
                bytesLen = Element.tail.getOffset()+tailLength;
            }
            int res = ((Integer)method.invoke(null, new Object[]{data, bytesLen})).intValue();
            writeInt(Element.chk.getOffset(), res);
            return res;
        }
        catch(IllegalAccessException exc){
            throw new RuntimeException("invalid/unitialised ChkAlgorithm. Message:"+exc);
        }
        catch(InvocationTargetException exc){
            throw new RuntimeException("invalid/unitialised ChkAlgorithm. Message:"+exc);
        }
    }
    /**
     * Reads a little-endian int from the internal data buffer.
     */
    public final int readInt(int idx){
        // Each byte is masked to undo sign extension. For example, bytes FF 00 00 00 read as 255,
        // not -1.
        return  data[idx+0]&0xff      | data[idx+1]<< 8&0xff00
            | data[idx+2]<<16&0xff0000| data[idx+3]<<24&0xff000000;
    }
    /**
     * Base and length of the checksum element found by the last encode or decode.
     */
    public BaseDesc checkBase;
    public int checkLength;
    /**
     * Offset where {@link #decode(java.lang.String, byte[])} stopped scanning for transcoding,
     * or the encoded length without tail after {@link #encode(java.lang.String, com.lanretro.crypto.t8.T8.ChkAlgorithm)}.
     * Set to -1 by {@link #init()}.
     */
    public int matchLength;

    /**
     * @return offset where {@link #decode(java.lang.String, byte[]) } stopped scanning for transcoding.
     */
    public int getMatchLength(){
        return matchLength;
    }

    /**
     * Verify the complete checksum of the code.
     *
     * @param algorithm which checksum algorithm the object to check was encoded with.
     * @return {@code true} if the checksum is correct.
     */

    public boolean check(ChkAlgorithm algorithm){
        // This returns false when ChkAlgorithm.None is given or when the last encode or decode
        // found no chk element.
        if(algorithm!=ChkAlgorithm.None && checkBase != null){
            // Both checksums are compared only modulo getMod(checkLength-1)+1, matching what the
            // checksum element was decoded from. This is done in long so the +1 cannot overflow
            // int.
            long modulo = checkBase.getMod(checkLength-1)+1L;
            // Java evaluates the left operand first, so the stored checksum is read before
            // computeCheck overwrites the chk slot with the recomputed value. Swapping the
            // operands would compare the new value with itself.
            return (readInt(Element.chk.getOffset())&0xFFFFFFFFL)%modulo ==
                    (computeCheck(algorithm)&0xFFFFFFFFL)%modulo;
        }
        else {
            // check base is null or ALG_NONE was given as the checksum algorithm
            return false;
        }
    }

    /**
     * Class name of the parser used by constructors that are not given one.
     */
    public static String defaultParserName = null;
    /**
     * Class name of the scrambler used by constructors that are not given one.
     */
    public static String defaultScramblerName = null;
    /**
     * Returns a copy whose data, tail and factor arrays are not shared with this object.
     *
     * @return copy of this object.
     */
    public Object clone() throws CloneNotSupportedException{
        // The copied arrays are swapped in before super.clone so the shallow copy picks them up.
        // The original arrays are then put back, leaving this object unchanged.
        byte[] savedData = data;
        data = new byte[data.length];
        System.arraycopy(savedData, 0, data, 0, data.length);
        byte[] savedTailBytes = tailBytes;
        if(tailBytes != null){
            tailBytes = new byte[tailBytes.length];
            System.arraycopy(savedTailBytes, 0, tailBytes, 0, tailBytes.length);
        }
        int[] savedFactors = factors;
        // factors is assumed non-null; the constructor always allocates it.
        factors = new int[factors.length];
        System.arraycopy(savedFactors, 0, factors, 0, factors.length);
        Object o = super.clone();
        // restore internal data buffer
        data = savedData;
        tailBytes = savedTailBytes;
        factors = savedFactors;
        return o;
    }
    /**
     * Clears the MFP element to "unused" or drops the tail element.
     *
     * @param element is the T8Code {@link com.lanretro.crypto.t8.T8.Element}
     *      to be cleared to "unused" or erased.
     */
    public void clrBytes(Element element){
        if(element==Element.mfp){
            Arrays.fill(data, Element.mfp.getOffset(), Element.mfp.getOffset()+MFP_LEN, (byte)-1);
        }
        else if(element==Element.tail){
            Arrays.fill(data, Element.tail.getOffset(), Element.tail.getOffset()+MAX_TAIL_LEN, (byte)-1);
            tailBytes = null;
            tailLength = 0;
        }
    }
    /**
     * Clears individual "slot" of a T8Code to "unused" for an
     * {@link com.lanretro.crypto.t8.T8.Element} (numeric element)
     *
     * @param element is the {@link com.lanretro.crypto.t8.T8.Element}
     *      to be cleared.
     */
    public void clrElement(Element element){
        if( element.getOffset() >= Element.vid.getOffset()
                && element.getOffset() <= Element.z.getOffset()
        ){
            writeInt(element.getOffset(), -1);
        }
    }
    /**
     * Clears all intermediate factors for forward/backward scrambling to 1.
     */
    public void clrFactors(){
        Arrays.fill(factors, 1);
    }
    /**
     * Copies a subarray to the tail buffer. A previously used tail buffer is dropped
     * if it is too small or more than twice as large as needed.
     */
    public final void setTailBytes(byte[] data, int off, int len){
        // Worked example for a 100-byte buffer: len 40 (below 50) or 120 drops it, while len 60
        // reuses it. A reused buffer can be longer than tailLength, so tailLength, not
        // tailBytes.length, is the count of valid bytes.
        if(tailBytes != null){
            if( len > tailBytes.length
                || len < (tailBytes.length>>1)
            ){
                tailBytes = null;
                tailLength = 0;
            }
        }
        // A zero-length tail allocates nothing; tailLength becomes 0 whatever buffer remains.
        if(len != 0){
            if(tailBytes == null){
                tailBytes = new byte[len];
            }
            System.arraycopy(data, off, tailBytes, 0, len);
        }
        tailLength = len;
    }
    /**
     * Performs decoding of an entire T8Code using the parser and
     * scrambler given in the constructor or the default ones.
     *
     * @param code is the T8Code format String to be parsed.
     * @param bytes is the byte array that will be decoded.
     * @return {@code true} if the entire T8Code was decoded successfully.
     */
    public boolean decode(String code, byte[] bytes){
        // init fills data with -1, so any element absent from the code reads as -1 afterwards.
        init();
        token.setPhase(Token.Phase.DECODE);
        if(code == null || bytes == null){
            token.setType(Token.Type.ERR_INVARG);
            token.setOffset(-1);
            return false;
        }
        int off = 0;
        int dgt = 0;
        checkBase = null;
        // First pass: validate characters and store raw element values. The scrambler seed depends
        // on the chk element, which may appear anywhere in the code, so unscrambling needs a
        // second pass.
        while(parser.getToken(code, off, token)){
            if(token.getType() == Token.Type.EOT){ break; }
            else if((dgt + token.getLength()) > bytes.length){
                token.setType(Token.Type.ERR_DECLEN);
                token.setOffset(dgt);
                return false;
            }
            else if(token.getType() == Token.Type.LIT){
                int len = token.getLength();
                int idx = off;
                while(--len >= 0){
                    // Each byte must equal the literal character's value at the same position.
                    if(bytes[dgt++] != code.charAt(idx++)){
                        token.setType(Token.Type.ERR_LITMIS);
                        token.setOffset(dgt-1);
                        return false;
                    }
                }
            }
            else if(token.getType() == Token.Type.ELM){
                // ---------------------------------------------------------
                // validate that current selected numeric code is in current
                // character class
                // ---------------------------------------------------------
                BaseDesc base = token.getBase();
                int len = token.getLength();
                // Every character is validated against the class before btoi converts it.
                for(int i=len, j=dgt; --i>=0;){
                    if(!base.chk(bytes[j++])){
                        token.setType(Token.Type.ERR_INVCHR);
                        token.setOffset(j-1);
                        return false;
                    }
                }
                // --------------------------------------------------------
                // convert numeric magic part to integer
                // -------------------------------------------------------
                int tmp = base.btoi(bytes, dgt, len);
                writeInt(token.getElement().getOffset(), tmp);
                // -------------------------------------------------------
                // use current character class to compare check digit
                // -------------------------------------------------------
                dgt += len;
                if(token.getFlags().isChecked()){
                    if( dgt >= bytes.length
                        || base.lsd(mixBytes(bytes, dgt-len, len)) != bytes[dgt]
                    ){
                        token.setType(Token.Type.ERR_DGTMIS);
                        token.setOffset(dgt);
                        return false;
                    }
                    dgt++;
                }
                if(token.getElement() == Element.chk){
                    checkBase = base;
                    checkLength = len;
                }
            }
            else if(token.getType() == Token.Type.MFP){
                for(int i=0; i<MFP_LEN; i++){
                    byte b = bytes[dgt++];
                    if(!Base36.chk(b)){
                        token.setType(Token.Type.ERR_INVMFP);
                        token.setOffset(dgt-1);
                        return false;
                    }
                    data[Element.mfp.getOffset()+i] = (byte)b;
                }
            }
            off += token.getSize();
        }
        // An error type left by the parser ends decoding, even though the loop itself exited
        // normally.
        if(token.getType().isError()){
            return false;
        }
        // Everything after the matched prefix becomes the tail.
        matchLength = dgt;
        setTailBytes(bytes, dgt, bytes.length-dgt);
        if(checkBase == null){
            // no checksum element: use default base and seed
            checkBase = BaseDesc._16;
            checkLength = checkBase.getMaxLen();
            scrambler.initSeed();
        }
        else {
            // use checksum as seed for scrambling
            long modulo = checkBase.getMod(checkLength-1)+1L;
            scrambler.initSeed( (int)((readInt(Element.chk.getOffset())&0xFFFFFFFFL)%modulo),
                    checkBase.getMSB(checkLength-1));
        }
        // Second pass: the seed must advance exactly as in encode. That means once per token plus
        // once for each further literal character, or the unscrambled values drift.
        off = 0;
        while(parser.getToken(code, off, token)){
            if(token.getType() == Token.Type.EOT){ break; }
            scrambler.updateSeed();
            if(token.getType() == Token.Type.LIT){
                int len = token.getLength()-1;
                while(--len >= 0){
                    scrambler.updateSeed();
                }
            }
            else if(token.getType() == Token.Type.ELM){
                // The chk element is never scrambled, because its value seeds the scrambler.
                if(token.getElement() != Element.chk){
                    BaseDesc base = token.getBase();
                    int len = token.getLength();
                    // convert to int
                    int tmp = readInt(token.getElement().getOffset());
                    // Decode undoes the encode steps in reverse order: forward/backward scrambling
                    // first, then scrambling.
                    if(token.getFlags().isFBSed()){
                        tmp = scrambler.fbs(tmp, factors, base, len);
                    }
                    if(token.getFlags().isScrambled()){
                        tmp = scrambler.scramble(tmp, base, len, false);
                    }
                    else {
                        // Unscrambled elements still feed their value into the seed, keeping later
                        // elements in step with encode.
                        scrambler.updateSeed(tmp);
                    }

                    writeInt(token.getElement().getOffset(), tmp);
                }
            }
            else if(token.getType() == Token.Type.MFP){
                if(token.getFlags().isScrambled()){
                    scrambler.scramble_mfp(data, Element.mfp.getOffset(), true);
                }
            }
            off += token.getSize();
        }
        return true;
    }
    /**
     * Encodes the internal data to a T8Code using the parser given in the
     * constructor or the default one.
     *
     * @param code is the T8Code format String to be parsed.
     * @param algorithm is the checksum algorithm to be applied.
     * @return encoded data as a {@link java.lang.String} on success. {@code null}
     *      if encoding failed.
     */
    public String encode(String code, ChkAlgorithm algorithm){
        // encode does not call init, so it encodes whatever was stored through the setters.
        token.setPhase(Token.Phase.ENCODE);
        if(code == null || algorithm == null){
            token.setType(Token.Type.ERR_INVARG);
            token.setOffset(-1);
            return null;
        }
        int off = 0;
        int chk = 0;
        checkBase = null;
        while(parser.getToken(code, off, token)){
            if(token.getType() == Token.Type.EOT){ break; }
            else if(token.getType() == Token.Type.ELM){
                if(token.getElement() == Element.chk){
                    checkBase = token.getBase();
                    checkLength = token.getLength();
                    // With ChkAlgorithm.None the stored chk value is used unchanged as the seed.
                    // Otherwise computeCheck recalculates it and writes it into the chk slot, and
                    // a short tail is copied into data as a side effect.
                    chk = algorithm==ChkAlgorithm.None?readInt(Element.chk.getOffset()):computeCheck(algorithm);
                }
            }
            off += token.getSize();
        }
        if(token.getType().isError()){
            return null;
        }
        if(checkBase == null){
            checkBase = BaseDesc._16;
            checkLength = checkBase.getMaxLen();
            scrambler.initSeed();
        }
        else {
            long modulo = checkBase.getMod(checkLength-1)+1L;
            scrambler.initSeed( (int)(((long)chk&0xFFFFFFFFL)%modulo),
                    checkBase.getMSB(checkLength-1));
        }
        matchLength = 0;
        StringBuffer txt = new StringBuffer();
        byte mfpBuffer[] = new byte[MFP_LEN];
        off = 0;
        while(parser.getToken(code, off, token)){
            if(token.getType() == Token.Type.EOT){ break; }
            // Seed updates here must mirror decode's second pass token for token.
            scrambler.updateSeed();
            BaseDesc descriptor = token.getBase();
            int len = token.getLength();
            if(token.getType() == Token.Type.LIT){
                txt.append(code.substring(off, off+len));
                len--;
                while(--len >= 0){
                    scrambler.updateSeed();
                }
            }
            else if(token.getType() == Token.Type.ELM){
                // convert to int
                int tmp = readInt(token.getElement().getOffset());
                if(token.getElement() != Element.chk){
                    // The order here is scramble, then forward/backward scramble; decode relies on
                    // the reverse.
                    if(token.getFlags().isScrambled()){
                        tmp = scrambler.scramble(tmp, descriptor, len, true);
                    }
                    else {
                        scrambler.updateSeed(tmp);
                    }
                    if(token.getFlags().isFBSed()){
                        tmp = scrambler.fbs(tmp, factors, descriptor, len);
                    }
                }
                // mfpBuffer doubles as the digit buffer, so an element's length must not exceed
                // MFP_LEN (16).
                descriptor.itob(mfpBuffer, 0, len, tmp);
                for(int i=0; i<len; i++){
                    txt.append((char)mfpBuffer[i]);
                }
                if(token.getFlags().isChecked()){
                    // Check Digit validation on, so append something...
                    txt.append(descriptor.lsd(mixBytes(mfpBuffer, 0, len)));
                }
            }
            else if(token.getType() == Token.Type.MFP){
                System.arraycopy(data, Element.mfp.getOffset(), mfpBuffer, 0, MFP_LEN);
                if(token.getFlags().isScrambled()){
                    scrambler.scramble_mfp(mfpBuffer, 0, false);
                }
                for(int i=0; i<MFP_LEN; i++){
                    txt.append((char)mfpBuffer[i]);
                }
            }
            off += token.getSize();
        }
        // matchLength is the encoded length without the tail.
        matchLength = txt.length();
        for(int i=0; i<tailLength; i++){
            txt.append((char)tailBytes[i]);
        }

        return txt.toString();
    }
    /**
     * Returns the contents for the given non-numeric element of the T8Code.
     *
     * @param elm is the {@link com.lanretro.crypto.t8.T8.Element}
     *      whose content shall be returned.
     * @return copy of a <code>byte</code> array containing the contents of the MFP or tail
     *      element, {@code null} for any other element.
     */
    public byte[] getBytes(Element elm){
        if(elm == Element.mfp){
            byte[] mfpArray = new byte[MFP_LEN];
            System.arraycopy(data, Element.mfp.getOffset(), mfpArray, 0, MFP_LEN);
            return mfpArray;
        }
        else if(elm == Element.tail){
            // A tail of length 0 yields an empty array, never null.
            byte[] tailArray = new byte[tailLength];
            if(tailBytes != null){
            	System.arraycopy(tailBytes, 0, tailArray, 0, tailLength);
            }
            return tailArray;
        }
        else {
            return null;
        }
    }
    /**
     * Returns the length of the T8Code's checksum element.
     */
    public int getCheckLength(){
        return checkLength;
    }
    /**
     * Returns the value of the T8Code for a given numerical element.
     *
     * @param elm is the {@link com.lanretro.crypto.t8.T8.Element}
     *      whose integer value shall be returned.
     * @return integer value contained within the element. If it was requested to
     *      fetch a non-numeric element, -1 is returned.
     */
    public int getElement(Element elm){
        // Only offsets from vid to z are numeric; mfp, tail and anything else yield -1.
        if(elm.getOffset() >= Element.vid.getOffset()
                && elm.getOffset() <= Element.z.getOffset()){
            return readInt(elm.getOffset());
        }
        else {
            return -1;
        }
    }
    /**
     * Interrogates the check digit setting for the given Element and the T8Code itself.
     *
     * @param code is the T8Code to be parsed
     * @param elm is the {@link com.lanretro.crypto.t8.T8.Element}
     *      whose check digit flag is to be interrogated.
     * @return {@code true} if the element was encoded with a check digit.
     */
    public boolean getElementCheck(String code, Element elm){
        if(code == null || elm == null){
            return false;
        }
        int off = 0;
        while(parser.getToken(code, off, token)){
            if(token.getType() == Token.Type.EOT){ break; }
            else if(token.getType() == Token.Type.ELM){
                if(token.getElement() == elm){
                    return token.getFlags().isChecked();
                }
            }
            off += token.getSize();
        }
        return false;
    }
    /**
     * Interrogates the character base field for the given {@link com.lanretro.crypto.t8.T8.Element}
     * and the T8Code itself.
     *
     * @param code is the T8Code to be parsed
     * @param elm is the {@link com.lanretro.crypto.t8.T8.Element} whose base is to be interrogated.
     * @return {@link BaseDesc} of the specified T8Code {@link com.lanretro.crypto.t8.T8.Element},
     *      or {@code null} if the element was not found or an argument is {@code null}.
     */
    public BaseDesc getElementClass(String code, Element elm){
        if(code == null || elm == null){
            return null;
        }
        int off = 0;
        while(parser.getToken(code, off, token)){
            if(token.getType() == Token.Type.EOT){ break; }
            else if(token.getType() == Token.Type.ELM){
                if(token.getElement() == elm){
                    return token.getBase();
                }
            }
            off += token.getSize();
        }
        return null;
    }
    /**
     * Interrogates the length field for the given {@link com.lanretro.crypto.t8.T8.Element}
     * and the T8Code itself.
     *
     * @param code is the T8Code to be parsed
     * @param elm is the {@link com.lanretro.crypto.t8.T8.Element} whose length is to be interrogated.
     * @return how many digits the given T8Code {@link com.lanretro.crypto.t8.T8.Element} consists of.
     */
    public int getElementLength(String code, Element elm){
        if(code == null || elm == null){
            return 0;
        }
        int off = 0;
        while(parser.getToken(code, off, token)){
            if(token.getType() == Token.Type.EOT){ break; }
            else if(token.getType() == Token.Type.ELM){
                if(token.getElement() == elm){
                    return token.getLength();
                }
            }
            off += token.getSize();
        }
        return 0;
    }
    public byte[] getMFP(byte[] buffer){
        // The buffer must hold at least 16 bytes; the same buffer is returned.
        if(buffer.length < MFP_LEN){
            throw new RuntimeException(a_2.f("invalid length: < ", MFP_LEN));
        }
        System.arraycopy(data, Element.mfp.getOffset(), buffer, 0, MFP_LEN);
        return buffer;
    }
    /**
     * @return length of the T8Code's tail element.
     */
    public int getTailLength() {
        return tailLength;
    }
    /**
     * Initialize instance fields prior to data encoding and decoding. This method is
     * called by the constructor and by {@link #decode(java.lang.String, byte[])}.
     */
    public void init(){
        // Resets state before decoding, so every element and the MFP read as unused (-1) until
        // set.
        matchLength = -1;
        checkBase = null;
        tailLength = 0;
        checkLength = 0;
        Arrays.fill(data, (byte)-1);
        tailBytes = null;
    }
    /**
     * Sets the contents of an individual T8Code Element (non-numeric).
     *
     * @param elm is the target T8Code {@link com.lanretro.crypto.t8.T8.Element}
     *      whose content is to be set.
     * @param buffer is a byte array whose content a copy is made to the given T8Code Element.
     * @param len how many bytes to copy from {@code buffer}
     * @return {@code true}, if the bytes were set. {@code false}, if {@code len} exceeds the
     *      buffer, the MFP length does not match or the element is not MFP or tail.
     */
    public boolean setBytes(Element elm, byte[] buffer, int len){
        // mfp accepts exactly MFP_LEN bytes. Any other element, or a len larger than the buffer,
        // returns false without changes.
        if(len > buffer.length){
            return false;
        }
        else if(elm == Element.mfp){
            if(len == MFP_LEN){
                System.arraycopy(buffer, 0, data, Element.mfp.getOffset(), MFP_LEN);
                return true;
            }
        }
        else if(elm == Element.tail){
            setTailBytes(buffer, 0, len);
            return true;
        }
        return false;
    }
    /**
     * Sets the numerical value to the given element (slot) of a T8Code.
     *
     * @param elm is the target {@link com.lanretro.crypto.t8.T8.Element}
     *      whose content is to be set.
     * @param value is an integer that will be inserted in the given T8Code
     *      {@link com.lanretro.crypto.t8.T8.Element}. No action is taken if the
     *      {@link com.lanretro.crypto.t8.T8.Element} given is non-numeric.
     */
    public void setElement(Element elm, int value){
        if( elm.getOffset() >= Element.vid.getOffset()
                && elm.getOffset() <= Element.z.getOffset()
        ){
            writeInt(elm.getOffset(), value);
        }
    }
    /**
     * Over-write factors used for forward/backward scrambling with userdefined values.
     *
     * @param factors which are used for forward/backward scrambling of the currently set bytes.
     * @throws RuntimeException in case the array length does not match the one set by default.
     */
    public void setFactors(int[] factors){
        // Exactly 7 factors are required, the count allocated in the constructor.
        if(factors.length != this.factors.length){
            throw new RuntimeException("invalid number of factors: "+factors.length+" != "+this.factors.length);
        }
        System.arraycopy(factors, 0, this.factors, 0, factors.length);
    }
    /**
     * Token produced by the parser. After a failed encode or decode it holds the
     * error type and the offset where the error occurred.
     */
    public static final class Token {
        static public final class Phase {
            static public final Phase NIL = new Phase();
            static public final Phase ENCODE = new Phase();
            static public final Phase DECODE = new Phase();
        }
        static public final class Type {
            public static final Type EOT = new Type(0);
            public static final Type LIT = new Type(1);
            public static final Type ELM = new Type(2);
            public static final Type MFP = new Type(3);
            public static final Type ERR = new Type(1024);
            public static final Type ERR_INVARG = new Type(1024);
            public static final Type ERR_DECLEN = new Type(1025);
            public static final Type ERR_ENCLEN = new Type(1026);
            public static final Type ERR_LITMIS = new Type(1027);
            public static final Type ERR_ELMLEN = new Type(1028);
            public static final Type ERR_INVELM = new Type(1029);
            public static final Type ERR_INVCHR = new Type(1030);
            public static final Type ERR_DGTMIS = new Type(1031);
            public static final Type ERR_INVMFP = new Type(1032);
            public static final Type ERR_CHKMIS = new Type(1033);
            public final int code;
            public Type(int code){
                this.code = code;
            }
            public boolean isError(){
                // Error types are those with a code of 1024 or above. ERR and ERR_INVARG share
                // 1024 but are distinct objects, and types are compared by identity.
                return code >= ERR.code;
            }
        }
        public Type type = Type.EOT;
        public Phase phase = Phase.NIL;
        public int length = 0;
        public int size = 0;
        public int offset = 0;
        public BaseDesc base = null;
        public EncFlags flags = EncFlags.NONE;
        public Element element = null;

        public BaseDesc getBase() {
            return base;
        }

        public Element getElement() {
            return element;
        }

        public EncFlags getFlags() {
            return flags;
        }

        public int getLength() {
            return length;
        }

        public int getOffset() {
            return offset;
        }

        public Phase getPhase() {
            return phase;
        }

        public int getSize() {
            return size;
        }

        public Type getType() {
            return type;
        }

        public void setBase(BaseDesc base) {
            this.base = base;
        }

        public void setElement(Element element) {
            this.element = element;
        }

        public void setFlags(EncFlags flags) {
            this.flags = flags;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setPhase(Phase phase) {
            this.phase = phase;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setType(Type type) {
            this.type = type;
        }
    }
    /**
     * Class that contains possible encode option flags for T8Code elements:
     * check digit, scrambling and forward/backward scrambling.
     */
    public final static class EncFlags {
        public final static EncFlags NONE            = new EncFlags(0);
        public final static EncFlags CHK             = new EncFlags(1);
        public final static EncFlags SCR             = new EncFlags(2);
        public final static EncFlags CHK_SCR         = new EncFlags(3);
        public final static EncFlags FBS             = new EncFlags(4);
        public final static EncFlags CHK_FBS         = new EncFlags(5);
        public final static EncFlags SCR_FBS         = new EncFlags(6);
        public final static EncFlags CHK_SCR_FBS     = new EncFlags(7);

        public final int bits;
        public EncFlags(int bits){ this.bits = bits; }
        /**
         * Flag bits are CHK = 1, SCR = 2 and FBS = 4.
         */
        public boolean isChecked(){ return (bits & CHK.bits) != 0; }
        public boolean isScrambled(){ return (bits & SCR.bits) != 0; }
        public boolean isFBSed(){ return (bits & FBS.bits) != 0; }
        public EncFlags add(EncFlags f){
            EncFlags flags;
            // The OR of both bit sets maps back to a shared constant, so flags can still be
            // compared by identity.
            switch(bits | f.bits){
                case 7: flags = CHK_SCR_FBS; break;
                case 6: flags = SCR_FBS; break;
                case 5: flags = CHK_FBS; break;
                case 4: flags = FBS; break;
                case 3: flags = CHK_SCR; break;
                case 2: flags = SCR; break;
                case 1: flags = CHK; break;
                default: flags = NONE; break;
            }
            return flags;
        }
    }
    /**
     * This is a class that resembles the different elements that can occur within a
     * T8Code.
     */
    public final static class Element {
        /**
         * Numeric elements are 4-byte little-endian ints at offsets 0 to 124, each 4 apart. mfp
         * occupies bytes 128 to 143 and tail runs from 144 to the end of data. Range checks
         * elsewhere rely on vid being first and z last.
         */
        public static final Element vid = new Element(0);
        public static final Element pid = new Element(4);
        public static final Element sid = new Element(8);
        public static final Element blk = new Element(12);
        public static final Element uid = new Element(16);
        public static final Element chk = new Element(20);
        public static final Element a = new Element(24);
        public static final Element b = new Element(28);
        public static final Element c = new Element(32);
        public static final Element d = new Element(36);
        public static final Element e = new Element(40);
        public static final Element f = new Element(44);
        public static final Element g = new Element(48);
        public static final Element h = new Element(52);
        public static final Element i = new Element(56);
        public static final Element j = new Element(60);
        public static final Element k = new Element(64);
        public static final Element l = new Element(68);
        public static final Element m = new Element(72);
        public static final Element n = new Element(76);
        public static final Element o = new Element(80);
        public static final Element p = new Element(84);
        public static final Element q = new Element(88);
        public static final Element r = new Element(92);
        public static final Element s = new Element(96);
        public static final Element t = new Element(100);
        public static final Element u = new Element(104);
        public static final Element v = new Element(108);
        public static final Element w = new Element(112);
        public static final Element x = new Element(116);
        public static final Element y = new Element(120);
        public static final Element z = new Element(124);
        public static final Element mfp = new Element(128);
        public static final Element tail = new Element(144);

        public final int offset;

        public Element(int offset){
            this.offset = offset;
        }

        public final int getOffset(){
            return offset;
        }
    }

    /**
     * Maximum tail length that fits into the internal data buffer.
     */
    public static final int MAX_TAIL_LEN;
    /**
     * Number of bytes of the MFP element.
     */
    public static final int MFP_LEN;
    /**
     * Internal data buffer holding all elements.
     */
    public byte[] data;
    public int[] factors;
    /**
     * Creates an instance with the default parser and scrambler.
     */
    public T8() {
        this(defaultParserName, defaultScramblerName);
    }

    public int getCheckClass() {
        // checkBase is null until encode or decode sets it, so this throws NullPointerException
        // when called after init alone.
        return this.checkBase.getSpec();
    }

    /**
     * This counts the digits of all tokens plus one per check digit, giving the code length
     * without the tail.
     */
    public int getMatchLength(String code){
        if(code == null) return 0;
        int off = 0;
        int len = 0;
        while(parser.getToken(code, off, token)){
            if(token.getType() == Token.Type.EOT){ break; }
            len += token.getLength();
            if(token.getFlags().isChecked()){
                len++;
            }
            off += token.getSize();
        }
        return len;
    }
    /**
     * Bytes of the tail element.
     */
    public byte[] tailBytes;
    /**
     * The length of the current tail element.
     */
    public int tailLength;
    /**
     * Creates an instance with the given parser and the default scrambler.
     *
     * @param parser class name of the parser.
     */
    public T8(String parser) {
        this(parser, defaultScramblerName);
    }
    public T8(String parser, String scrambler) {
        // Instantiation holds the same lock that setDefaultParser and setDefaultScrambler use.
        synchronized(T8.class){
            try {
                this.parser = (T8_Parser)Class.forName(parser).newInstance();
            }
            catch(Exception exc){
                throw new RuntimeException("can't instantiate parser: "+parser);
            }
            try {
                this.scrambler = (T8_Scrambler)Class.forName(scrambler).newInstance();
            }
            catch(Exception exc){
                throw new RuntimeException("can't instantiate scrambler: "+scrambler);
            }
        }
        data = new byte[512];
        // All 7 factors start at 1, the same state clrFactors restores.
        factors = new int[7];
        Arrays.fill(factors, 1);
        token = new Token();
        init();
    }
    /**
     * Writes a little-endian int to the internal data buffer.
     */
    public final void writeInt(int idx, int value){
        data[idx+0] = (byte)value;
        data[idx+1] = (byte)(value>>>8);
        data[idx+2] = (byte)(value>>>16);
        data[idx+3] = (byte)(value>>>24);
    }

    /**
     * Mixes the given bytes into a value used for check digits.
     */
    public static int mixBytes(byte[] array, int i, int len){
        // Bytes are signed here. Worked example for '1' (49): tmp = 49, value = 49+16+147 = 212,
        // then (212>>3)&(49<<3) = 26&392 = 8, giving 204.
        int value = 0;
        while(--len >= 0){
            int tmp = value + array[i] + value;
            value = tmp + (tmp/3) + (array[i]*3);
            value -= ((value>>3)&(array[i]<<3));
            i++;
        }
        return value;
    }
    /** Object used to extract tokens from TID strings */
    public final T8_Parser parser;
    /** Scrambling engine used to generate and parse magic parts */
    public final T8_Scrambler scrambler;
    /** Token used for TID string parsing */
    public final Token token;
    static {
        // The data buffer is 512 bytes, so MAX_TAIL_LEN is 512-144 = 368 and MFP_LEN is 144-128 =
        // 16. These depend on the array size in the constructor and on the Element offsets.
        MAX_TAIL_LEN = 512 - Element.tail.getOffset();
        MFP_LEN = Element.tail.getOffset() - Element.mfp.getOffset();
    }
}
