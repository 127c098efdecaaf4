/*
 * Native-created virtual file that additionally carries a file name. Native code fills the
 * inherited guid, folder guid and handle through initFromNative, and sets the name separately
 * through setFileName.
 */
package com.torbelix.fs;

import org.chromium.base.annotations.CalledByNative;

/**
 * Auxiliary container for MetaVirtualFile: holds the file name.
 * {@hide}
 */
public class FFMetaVirtualFile extends MetaVirtualFile {
    
    public String fileName;
    
    public FFMetaVirtualFile() {
        
    }
    
    @SuppressWarnings("unused") // accessed by native
    @CalledByNative
    private void initFromNative(String guid, String folderGuid, long nativeHandle) {
        this.guid = guid;
        this.folderGuid = folderGuid;
        this.nativeHandle = nativeHandle;
    }

    public String getFileName() {
        return fileName;
    }

    @CalledByNative
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    /**
     * Unlike the base toString, this one reads only the Java field, so it never calls into native
     * code.
     */
    @Override
    public String toString() {
        return "FFMetaVirtualFile [fileName=" + fileName + "]";
    }
}
