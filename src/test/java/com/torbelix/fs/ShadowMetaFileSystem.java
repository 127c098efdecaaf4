/*
 * Robolectric shadow that replaces MetaFileSystem's native methods with calls to the matching
 * static methods of MetaCacheLibrary, passing the native pointer and arguments through. Most
 * methods forward unchanged; the exceptions are open-by-name, which joins folder and name into one
 * path, and the copy variants, which force the move flag to false. File and folder moves and
 * copies each share one transfer method of the library. Tests opt in with @Config, listing
 * com.torbelix.fs in instrumentedPackages and naming this class among the shadows, so it applies
 * to the real class.
 */
package com.torbelix.fs;

import com.torbelix.fs.data.StringValue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host's binding of MetaFileSystem's native methods to the MetaCache library stand-in
 * (stubs/com/torbelix/fs/MetaCacheLibrary), as JNI binds them on a device.
 */
@Implements(MetaFileSystem.class)
public class ShadowMetaFileSystem {

    /**
     * Each ptr is the handle the library gave out when the store was opened; these methods only
     * pass it on.
     */
    @Implementation protected boolean nativeSetJava(long ptr) { return MetaCacheLibrary.setJava(ptr); }
    @Implementation protected int nativeReKey(long ptr, String key) { return MetaCacheLibrary.reKey(ptr, key); }
    @Implementation protected int nativeError(long ptr) { return MetaCacheLibrary.error(ptr); }
    @Implementation protected void nativeFlush(long ptr) { MetaCacheLibrary.flush(ptr); }
    @Implementation protected int nativeClose(long ptr) { return MetaCacheLibrary.close(ptr); }
    @Implementation protected int nativeListContent(long ptr, String guid, IAsyncList cb) { return MetaCacheLibrary.listContent(ptr, guid, cb); }
    @Implementation protected int nativeGetFileParam(long ptr, String guid, String param, StringValue value) { return MetaCacheLibrary.getFileParam(ptr, guid, param, value); }
    @Implementation protected int nativeSetFileParam(long ptr, String guid, String param, String value) { return MetaCacheLibrary.setFileParam(ptr, guid, param, value); }
    @Implementation protected int nativeCreateFolder(long ptr, String guid, String name, boolean acceptExisting, ACancellable cb) { return MetaCacheLibrary.createFolder(ptr, guid, name, acceptExisting, cb); }
    @Implementation protected int nativeRenameFolder(long ptr, String guid, String name, ACancellable cb) { return MetaCacheLibrary.renameFolder(ptr, guid, name, cb); }
    /**
     * The folder guid and the name are joined with a slash into one path for openFile.
     */
    @Implementation protected int nativeOpenFile(long ptr, String guid, String name, int flags, ACancellableOpenListener cb) { return MetaCacheLibrary.openFile(ptr, guid + "/" + name, flags, 0, cb); }
    @Implementation protected int nativeCloseFile(long ptr, String guid, ACancellable cb) { return MetaCacheLibrary.closeFile(ptr, guid, cb); }
    /**
     * Move and copy of a file both go through transferFile; here the caller's move flag is passed
     * on.
     */
    @Implementation protected int nativeMoveFile(long ptr, String srcGuid, String dstGuid, boolean move, int policy, ACancellableProgress cb) { return MetaCacheLibrary.transferFile(ptr, srcGuid, dstGuid, move, policy, cb); }
    /**
     * The copy variant passes false for move whatever the caller gave, so the library is always
     * asked to copy.
     */
    @Implementation protected int nativeCopyFile(long ptr, String srcGuid, String dstGuid, boolean move, int policy, ACancellableProgress cb) { return MetaCacheLibrary.transferFile(ptr, srcGuid, dstGuid, false, policy, cb); }
    @Implementation protected int nativeDeleteFile(long ptr, String guid, ACancellableProgress cb) { return MetaCacheLibrary.deleteFile(ptr, guid, cb); }
    /**
     * Unlike its neighbours this returns a boolean, taken from the library as is.
     */
    @Implementation protected boolean nativeDeleteFolder(long ptr, String guid, ACancellableProgress cb) { return MetaCacheLibrary.deleteFolder(ptr, guid, cb); }
    @Implementation protected int nativeMoveFolder(long ptr, String srcGuid, String dstGuid, boolean move, int policy, ACancellableProgress cb) { return MetaCacheLibrary.transferFolder(ptr, srcGuid, dstGuid, move, policy, cb); }
    /**
     * As with files, the folder copy passes false for move regardless of its argument.
     */
    @Implementation protected int nativeCopyFolder(long ptr, String srcGuid, String dstGuid, boolean move, int policy, ACancellableProgress cb) { return MetaCacheLibrary.transferFolder(ptr, srcGuid, dstGuid, false, policy, cb); }
    @Implementation protected int nativeCalcFolderSize(long ptr, String guid, ACancellable cb) { return MetaCacheLibrary.calcFolderSize(ptr, guid, cb); }
    /**
     * push takes a host file path into a vault folder; with move set the host file is expected to
     * be removed, as MetaFileSystemTest checks.
     */
    @Implementation protected int nativeFFPushFile(long ptr, String destDir, String filePath, boolean move, ACancellableProgress cb) { return MetaCacheLibrary.pushFile(ptr, destDir, filePath, move, cb); }
    @Implementation protected int nativeFFPopFile(long ptr, String folderGuid, String fileGuid, boolean move, ACancellableProgress cb) { return MetaCacheLibrary.popFile(ptr, folderGuid, fileGuid, move, cb); }
    /**
     * Here the file number and flags reach openFile in the order this method receives them.
     */
    @Implementation protected int nativeFFOpenFile(long ptr, String guid, int fs_fileno, int flags, ACancellableOpenListener cb) { return MetaCacheLibrary.openFile(ptr, guid, fs_fileno, flags, cb); }
}
