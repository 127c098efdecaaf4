/*
 * Java handle for one native virtual file. It is built with the no-argument constructor, then
 * native code fills guid, folderGuid and nativeHandle through initFromNative. Every operation
 * checks the handle, returning -5 (or null or -1 for the getters) while it is zero, and otherwise
 * forwards to a native method. Reads deliver data through an ACancellableReadListener and writes
 * report through an ACancellableProgress. nativeDestroyed resets the handle so later calls stop
 * reaching native code.
 */
package com.torbelix.fs;

import com.torbelix.fs.data.StringValue;

import org.chromium.base.annotations.CalledByNativeUnchecked;
import org.chromium.base.annotations.JNINamespace;

@JNINamespace("tenta::fs")
/**
 * Java handle for a native virtual file
 * {@hide}
 */
public class MetaVirtualFile {

    public String guid;
    public String folderGuid;
    /**
     * Stays zero until initFromNative runs, so a freshly constructed object answers every
     * operation with its error value.
     */
    public long nativeHandle = 0;
    
    public MetaVirtualFile() {
        
    }
    
    @SuppressWarnings("unused") // accessed by native
    @CalledByNativeUnchecked
    private void initFromNative(String guid, String folderGuid, long nativeHandle) {
        this.guid = guid;
        this.folderGuid = folderGuid;
        this.nativeHandle = nativeHandle;
    }

    public int getError() {
        if (nativeHandle == 0)
            return -5;
        return nativeError(nativeHandle);
    }

    /**
     * Does not clear nativeHandle; the handle is only reset through nativeDestroyed.
     */
    public int close(ACancellable cb) {
        if (nativeHandle == 0)
            return -5;
        return nativeClose(nativeHandle, cb);
    }

    /**
     * The data read is not returned here; it reaches cb, and the int is only the native call's
     * status.
     */
    public int read(int offset, int size, ACancellableReadListener cb){
        if (nativeHandle == 0)
            return -5;
        return nativeRead(nativeHandle, offset, size, cb);
    }

    public int rename(String name){
        if (nativeHandle == 0)
            return -5;
        return nativeRename(nativeHandle, name);
    }

    /**
     * Unlike write, append takes no offset; where the bytes land is decided by the native file's
     * current end.
     */
    public int append(byte[] data, ACancellableProgress cb){
        if (nativeHandle == 0)
            return -5;
        return nativeAppend(nativeHandle, data, cb);
    }

    public int write(int offset, byte[] data, ACancellableProgress cb){
        if (nativeHandle == 0)
            return -5;
        return nativeWrite(nativeHandle, offset, data, cb);
    }

    public int setParam(String param, String value){
        if (nativeHandle == 0)
            return -5;
        return nativeSetParam(nativeHandle, param, value);
    }

    /**
     * The result is written into the StringValue out-parameter, mirroring
     * MetaFileSystem.getFileParam.
     */
    public int getParam(String param, StringValue value){
        if (nativeHandle == 0)
            return -5;
        return nativeGetParam(nativeHandle, param, value);
    }
    
    /**
     * Returns null when there is no handle, so callers must check before using the name.
     */
    public String getFullName() {
        if (nativeHandle == 0)
            return null;
        return nativeGetFullName(nativeHandle);
    }

    /**
     * Returns -1 without a handle, which keeps it distinct from a real length of 0.
     */
    public int getLength() {
        if (nativeHandle == 0)
            return -1;
        return nativeGetLength(nativeHandle);
    }

    public String getGuid() {
        return guid;
    }

    public String getFolderGuid() {
        return folderGuid;
    }

    @CalledByNativeUnchecked
    public void nativeDestroyed(){
        nativeHandle = 0;
    }

    private native int nativeError(long ptr);
    private native int nativeClose(long ptr, ACancellable cb);
    private native int nativeRead(long ptr, int offset, int size, ACancellableReadListener cb);
    private native int nativeRename(long ptr, String name);
    private native int nativeAppend(long ptr, byte[] data, ACancellableProgress cb);
    private native int nativeWrite(long ptr, int offset, byte[] data, ACancellableProgress cb);
    private native int nativeSetParam(long ptr, String param, String value);
    private native int nativeGetParam(long ptr, String param, StringValue value);
    private native String nativeGetFullName(long ptr);
    private native int nativeGetLength(long ptr);

    /**
     * Calls native code twice through getFullName and getLength. After the handle is cleared it
     * prints full_name=null and length=-1.
     */
    @Override
    public String toString() {
        return "MetaVirtualFile [guid=" + guid
                + ", folderGuid=" + folderGuid
                + ", full_name=" + getFullName()
                + ", length=" + getLength() + "]";
    }
}
