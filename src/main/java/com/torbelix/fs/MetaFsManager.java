/*
 * Process-wide entry point that creates native file systems through a pluggable FsBackend obtained
 * from FsBackendHolder. The single instance is built on first getInstance call, when the holder's
 * static initializer asks the backend for a native manager handle. Instance methods pass that
 * handle plus this object to the backend, while the static methods call the backend directly.
 * openFs wraps a new native file-system handle in a MetaFileSystem, and returns null if any step
 * fails.
 */
package com.torbelix.fs;

import org.chromium.base.annotations.JNINamespace;

@JNINamespace("tenta::fs")
/**
 * Java bridge for the MetaCache extension library FS manager
 * {@hide}
 */
public class MetaFsManager {
    
    /**
     * Block sizes in bytes; the two-argument openFs uses 65536.
     */
    public static int FS_BLOCK_SIZE_1K = 1024;
    public static int FS_BLOCK_SIZE_4K = 4096;
    public static int FS_BLOCK_SIZE_16K = 16384;
    
    public static int FS_BLOCK_SIZE_32K = 32768;
    public static int FS_BLOCK_SIZE_64K = 65536;
    
    /**
     * Lazy holder: the JVM initializes this class once, on first access from getInstance, and does
     * so thread-safely. If createNativeFs returns 0, the instance still exists but openFs returns
     * null and closeFs returns -6.
     */
    public static class SingletonHolder {
        public static final MetaFsManager instance;
        static {
            instance = new MetaFsManager();
            instance.nativeHandle = FsBackendHolder.getBackend().createNativeFs(instance);
        }
    }
    
    public long nativeHandle;
    
    public MetaFsManager() {}
    
    public static MetaFsManager getInstance() {
        return SingletonHolder.instance;
    }

    public static boolean isGrinderReady(){
        return FsBackendHolder.getBackend().isGrinderReady();
    }

    public static int startGrinder(){
        return FsBackendHolder.getBackend().startGrinder();
    }

    public static int reKeyGrinder(String key){
        return FsBackendHolder.getBackend().reKeyGrinder(key);
    }

    public int initGrinder(String name, String key){
        return FsBackendHolder.getBackend().initGrinder(nativeHandle, this, name, key);
    }

    /**
     * Always returns -20 regardless of state; the nativeHandle is not consulted.
     */
    @SuppressWarnings("static-method")
    public int getError(){
        return -20;
    }

    public static int doUpgrade() {
        return FsBackendHolder.getBackend().doUpgrade();
    }

    public MetaFileSystem openFs(String name, String key){
        return openFs(name, key, FS_BLOCK_SIZE_64K);

    }
    
    /**
     * Open a file system from the java application and wrap around an encapsulating
     * MetaFileSystem instance
     */
    public MetaFileSystem openFs(String name, String key, int blockSize){
        // Fails in three places, all returning null: no manager handle, a zero handle from the
        // backend, or a wrapper whose getError is non-zero.
        if (nativeHandle == 0)
            return null;
        
        long fsHandle = FsBackendHolder.getBackend().openNativeFs(nativeHandle, this, name, key, blockSize);
        if (fsHandle == 0)
            return null;
        
        MetaFileSystem fs = new MetaFileSystem(fsHandle, name);
        // getError is -5 when the wrapper's nativeSetJava registration failed, so that case also
        // yields null.
        if (fs.getError() == 0)
            return fs;
        
        return null;
    }

    /**
     * Closes by name through the backend; any MetaFileSystem already returned keeps its own handle
     * until native code calls its nativeDestroyed.
     */
    public int closeFs(String name){
        if (nativeHandle == 0)
            return -6;
        return FsBackendHolder.getBackend().closeFs(nativeHandle, this, name);
    }

    /**
     * Native operations behind the manager; the handle-taking methods receive the manager's own
     * handle and the manager object itself.
     */
    public interface FsBackend {

        boolean isGrinderReady();
        int startGrinder();
        int reKeyGrinder(String key);
        int initGrinder(long selfHandle, MetaFsManager fs_manager, String name, String key);

        int doUpgrade();
        long createNativeFs(MetaFsManager fs_manager);
        long openNativeFs(long selfHandle, MetaFsManager fs_manager, String name, String key, int blockSize);
        int closeFs(long selfHandle, MetaFsManager fs_manager, String name);
    }

}
