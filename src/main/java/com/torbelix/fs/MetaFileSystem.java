/*
 * Java wrapper around one native file-system handle. Each operation first checks nativeHandle and
 * returns a fixed code when it is zero (-5 or -6, or false for deleteFolder). Otherwise it
 * forwards the handle, arguments and callback to a native method and returns that method's result.
 * The handle is cleared when registration fails in the constructor or when native code calls
 * nativeDestroyed. After that, every call short-circuits. Long-running operations report back
 * through the ACancellable-family callback passed in.
 */
package com.torbelix.fs;

import com.torbelix.fs.data.StringValue;

import org.chromium.base.annotations.CalledByNativeUnchecked;
import org.chromium.base.annotations.JNINamespace;

@JNINamespace("tenta::fs")
/**
 * Java bridge for the MetaCache extension library 
 * {@hide}
 */
public class MetaFileSystem {
    
    /**
     * The class itself never reads these codes; their meaning rests with the native side that
     * receives a policy value.
     */
    public static int OWP_ABORT = 0;
    public static int OWP_OVERWRITE = 1;
    public static int OWP_SKIP = 2;
    
    /**
     * Zero means no usable native file system; it is not final because nativeDestroyed and a
     * failed registration both reset it.
     */
    public long nativeHandle;
    public final String name;
    
    /**
     * The name is kept even when registration fails. In that case getError returns -5, and
     * MetaFsManager.openFs discards the object because it accepts only 0.
     */
    public MetaFileSystem(long nativeHandle, String name) {
        this.nativeHandle = nativeHandle;
        this.name = name;
        if (!nativeSetJava(nativeHandle))
            this.nativeHandle = 0;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns -5 without a handle, while most other operations here use -6, so callers cannot rely
     * on a single "closed" code.
     */
    public int reKey(String key){
        if (nativeHandle == 0)
            return -5;
        return nativeReKey(nativeHandle, key);
    }

    /**
     * Returns -5 when there is no handle; only 0 counts as success in MetaFsManager.openFs.
     */
    public int getError(){
        if (nativeHandle != 0)
            return nativeError(nativeHandle);
        return -5;
    }

    /**
     * Without a handle this is a silent no-op, since the method returns nothing.
     */
    public void flush(){
        if (nativeHandle != 0)
            nativeFlush(nativeHandle);
    }

    /**
     * Does not clear nativeHandle itself; the handle is only reset if native code later calls
     * nativeDestroyed.
     */
    public int close(){
        if (nativeHandle != 0)
            return nativeClose(nativeHandle);
        return -6;
    }

    /**
     * Entries for the folder identified by guid arrive through cb; the int is only the native
     * call's return value.
     */
    public int listContent(String guid, IAsyncList cb){
        if (nativeHandle == 0)
            return -5;
        return nativeListContent(nativeHandle, guid, cb);
    }

    /**
     * The parameter's value is written into the StringValue out-parameter; the return value
     * carries only the status.
     */
    public int getFileParam(String guid, String param, StringValue value){
        if (nativeHandle == 0)
            return -6;
        return nativeGetFileParam(nativeHandle, guid, param, value);
    }

    public int setFileParam(String guid, String param, String value){
        if (nativeHandle == 0)
            return -6;
        return nativeSetFileParam(nativeHandle, guid, param, value);
    }

    /**
     * acceptExisting is passed to native code unchanged; what counts as an existing folder is
     * decided there.
     */
    public int createFolder(String guid, String name, boolean acceptExisting, ACancellable cb){
        if (nativeHandle == 0)
            return -5;
        return nativeCreateFolder(nativeHandle, guid, name, acceptExisting, cb);
    }

    public int renameFolder(String guid, String name, ACancellable cb){
        if (nativeHandle == 0)
            return -6;
        return nativeRenameFolder(nativeHandle, guid, name, cb);
    }

    /**
     * ffOpenFile is the other open path here; it takes a numeric file number in place of a name.
     */
    @Deprecated
    public int openFile(String guid, String name, int flags, ACancellableOpenListener cb) {
        if (nativeHandle == 0)
            return -6;
        return nativeOpenFile(nativeHandle, guid, name, flags, cb);
    }

    public int closeFile(String guid, ACancellable cb){
        if (nativeHandle == 0)
            return -6;
        return nativeCloseFile(nativeHandle, guid, cb);
    }

    /**
     * moveFile and copyFile take the same arguments, including the move flag, and differ only in
     * which native method they call.
     */
    public int moveFile(String srcGuid, String dstGuid, boolean move, int policy, ACancellableProgress cb) {
        if (nativeHandle == 0)
            return -6;
        return nativeMoveFile(nativeHandle, srcGuid, dstGuid, move, policy, cb);
    }

    public int copyFile(String srcGuid, String dstGuid, boolean move, int policy, ACancellableProgress cb) {
        if (nativeHandle == 0)
            return -6;
        return nativeCopyFile(nativeHandle, srcGuid, dstGuid, move, policy, cb);
    }

    public int deleteFile(String guid, ACancellableProgress cb){
        if (nativeHandle == 0)
            return -6;
        return nativeDeleteFile(nativeHandle, guid, cb);
    }

    /**
     * Returns false both when there is no handle and when the native call fails, so the two cases
     * cannot be told apart.
     */
    public boolean deleteFolder(String guid, ACancellableProgress cb){
        if (nativeHandle == 0)
            return false;
        return nativeDeleteFolder(nativeHandle, guid, cb);
    }


    public int moveFolder(String srcGuid, String dstGuid, boolean move, int policy, ACancellableProgress cb) {
        if (nativeHandle == 0)
            return -6;
        return nativeMoveFolder(nativeHandle, srcGuid, dstGuid, move, policy, cb);
    }

    public int copyFolder(String srcGuid, String dstGuid, boolean move, int policy, ACancellableProgress cb) {
        if (nativeHandle == 0)
            return -6;
        return nativeCopyFolder(nativeHandle, srcGuid, dstGuid, move, policy, cb);
    }

    public int calcFolderSize(String guid, ACancellable cb) {
        if (nativeHandle == 0)
            return -6;
        return nativeCalcFolderSize(nativeHandle, guid, cb);
    }

    /**
     * Takes a plain file path and a destination folder, returning -5 without a handle like
     * ffPopFile.
     */
    public int ffPushFile(String destDir, String filePath, boolean move, ACancellableProgress cb) {
        if (nativeHandle == 0)
            return -5;
        return nativeFFPushFile(nativeHandle, destDir, filePath, move, cb);
    }

    public int ffPopFile(String folderGuid, String fileGuid, boolean move, ACancellableProgress cb) {
        if (nativeHandle == 0)
            return -5;
        return nativeFFPopFile(nativeHandle, folderGuid, fileGuid, move, cb);
    }

    public int ffOpenFile(String guid, int fs_fileno, int flags, ACancellableOpenListener cb) {
        if (nativeHandle == 0)
            return -6;
        return nativeFFOpenFile(nativeHandle, guid, fs_fileno, flags, cb);
    }
    
    /**
     * Native code calls this when its object goes away. Zeroing the handle makes later calls
     * return error codes instead of passing a dangling pointer. The Unchecked annotation means the
     * generated native caller does not check for a pending Java exception afterwards.
     */
    @CalledByNativeUnchecked
    public void nativeDestroyed(){
        nativeHandle = 0;
    }

    /**
     * Registers this Java object with the native file system; false makes the constructor drop the
     * handle.
     */
    private native boolean nativeSetJava(long ptr);
    private native int nativeReKey(long ptr, String key);
    private native int nativeError(long ptr);
    private native void nativeFlush(long ptr);
    private native int nativeClose(long ptr);
    private native int nativeListContent(long ptr, String guid, IAsyncList cb);
    private native int nativeGetFileParam(long ptr, String guid, String param, StringValue value);
    private native int nativeSetFileParam(long ptr, String guid, String param, String value);
    private native int nativeCreateFolder(long ptr, String guid, String name, boolean acceptExisting, ACancellable cb);
    private native int nativeRenameFolder(long ptr, String guid, String name, ACancellable cb);
    private native int nativeOpenFile(long ptr, String guid, String name, int flags, ACancellableOpenListener cb);
    private native int nativeCloseFile(long ptr, String guid, ACancellable cb);
    private native int nativeMoveFile(long ptr, String srcGuid, String dstGuid, boolean move, int policy, ACancellableProgress cb);
    private native int nativeCopyFile(long ptr, String srcGuid, String dstGuid, boolean move, int policy, ACancellableProgress cb);
    private native int nativeDeleteFile(long ptr, String guid, ACancellableProgress cb);
    private native boolean nativeDeleteFolder(long ptr, String guid, ACancellableProgress cb);
    private native int nativeMoveFolder(long ptr, String srcGuid, String dstGuid, boolean move, int policy, ACancellableProgress cb);
    private native int nativeCopyFolder(long ptr, String srcGuid, String dstGuid, boolean move, int policy, ACancellableProgress cb);
    private native int nativeCalcFolderSize(long ptr, String guid, ACancellable cb);
    private native int nativeFFPushFile(long ptr, String destDir, String filePath, boolean move, ACancellableProgress cb);
    private native int nativeFFPopFile(long ptr, String folderGuid, String fileGuid, boolean move, ACancellableProgress cb);
    private native int nativeFFOpenFile(long ptr, String guid, int fs_fileno, int flags, ACancellableOpenListener cb);
}
