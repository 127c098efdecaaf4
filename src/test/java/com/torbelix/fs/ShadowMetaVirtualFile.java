/*
 * Robolectric shadow that routes MetaVirtualFile's native methods to MetaCacheLibrary's file-level
 * statics, passing each open file's pointer and arguments through unchanged. Error and close map
 * to fileError and closeVFile, separate from the store-level error and close that
 * ShadowMetaFileSystem uses.
 */
package com.torbelix.fs;

import com.torbelix.fs.data.StringValue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host's binding of MetaVirtualFile's native methods to the MetaCache library stand-in.
 */
@Implements(MetaVirtualFile.class)
public class ShadowMetaVirtualFile {

    @Implementation protected int nativeError(long ptr) { return MetaCacheLibrary.fileError(ptr); }
    @Implementation protected int nativeClose(long ptr, ACancellable cb) { return MetaCacheLibrary.closeVFile(ptr, cb); }
    /**
     * Offset and size are ints, so one read covers at most Integer.MAX_VALUE bytes;
     * MetaFileSystemTest reads a whole file in one call using getLength.
     */
    @Implementation protected int nativeRead(long ptr, int offset, int size, ACancellableReadListener cb) { return MetaCacheLibrary.read(ptr, offset, size, cb); }
    @Implementation protected int nativeRename(long ptr, String name) { return MetaCacheLibrary.rename(ptr, name); }
    @Implementation protected int nativeAppend(long ptr, byte[] data, ACancellableProgress cb) { return MetaCacheLibrary.append(ptr, data, cb); }
    @Implementation protected int nativeWrite(long ptr, int offset, byte[] data, ACancellableProgress cb) { return MetaCacheLibrary.write(ptr, offset, data, cb); }
    @Implementation protected int nativeSetParam(long ptr, String param, String value) { return MetaCacheLibrary.setParam(ptr, param, value); }
    @Implementation protected int nativeGetParam(long ptr, String param, StringValue value) { return MetaCacheLibrary.getParam(ptr, param, value); }
    @Implementation protected String nativeGetFullName(long ptr) { return MetaCacheLibrary.getFullName(ptr); }
    @Implementation protected int nativeGetLength(long ptr) { return MetaCacheLibrary.getLength(ptr); }
}
