// Stand-in for the native MetaCache extension library ("tenta::fs", loaded through JNI by
// MetaFsManager, MetaFileSystem and MetaVirtualFile): encrypted file systems kept as files under a
// root folder (metacache/ in the app's files folder), AES-GCM with a key derived from the file
// system's key. One entry per native call that the Java bridge makes; results follow the bridge's
// codes (0 ok, -201 result given to the listener, negative errors as AMetaFsHelper names them).
package com.torbelix.fs;

import android.content.Context;

import com.torbelix.fs.data.AVaultItem;
import com.torbelix.fs.data.StringValue;
import com.torbelix.fs.data.VaultFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.chromium.base.ContextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class MetaCacheLibrary implements MetaFsManager.FsBackend {

    public static final int OK = 0;
    public static final int ERR_INVALID_PARAM = -2;
    public static final int ERR_NULL_POINTER = -5;
    public static final int ERR_INVALID_POINTER = -6;
    public static final int ERR_CRYPTO = -10;
    public static final int ERR_NOT_FOUND = -11;
    public static final int ERR_ALREADY_OPENED = -13;
    public static final int ERR_GRINDER_NO_INIT = -15;
    public static final int ERR_DB_FILE_EXISTS = -101;
    public static final int ERR_OP_CANCELLED = -200;
    public static final int PENDING = -201;

    private static volatile File root;

    /** Folder that holds every file system, one sub-folder per name. */
    public static void setRoot(File dir) {
        root = dir;
    }

    /** The folder set by setRoot, else metacache/ in the app's files folder (the temporary folder before there is an app). */
    public static File getRoot() {
        File dir = root;
        if (dir != null)
            return dir;
        Context app = ContextUtils.getApplicationContext();
        return new File(app != null ? app.getFilesDir() : new File(System.getProperty("java.io.tmpdir")), "metacache");
    }

    private static final AtomicLong handles = new AtomicLong(0x1000);
    static final Map<Long, Fs> systems = new ConcurrentHashMap<>();
    static final Map<Long, VFile> files = new ConcurrentHashMap<>();
    private static final Map<String, Long> openByName = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static volatile String grinderKey;

    // ---- manager ---------------------------------------------------------------------------

    @Override
    public boolean isGrinderReady() {
        return grinderKey != null;
    }

    @Override
    public int startGrinder() {
        return grinderKey == null ? ERR_GRINDER_NO_INIT : OK;
    }

    @Override
    public int reKeyGrinder(String key) {
        if (grinderKey == null)
            return ERR_GRINDER_NO_INIT;
        grinderKey = key;
        return OK;
    }

    @Override
    public int initGrinder(long selfHandle, MetaFsManager fs_manager, String name, String key) {
        if (selfHandle == 0 || key == null)
            return ERR_INVALID_PARAM;
        grinderKey = key;
        return OK;
    }

    @Override
    public int doUpgrade() {
        return OK;
    }

    @Override
    public long createNativeFs(MetaFsManager fs_manager) {
        return handles.incrementAndGet();
    }

    @Override
    public long openNativeFs(long selfHandle, MetaFsManager fs_manager, String name, String key, int blockSize) {
        if (name == null || key == null)
            return 0;
        synchronized (openByName) {
            Long open = openByName.get(name);
            if (open != null)
                return 0;
            try {
                Fs fs = new Fs(name, key, new File(getRoot(), name));
                long handle = handles.incrementAndGet();
                systems.put(handle, fs);
                openByName.put(name, handle);
                return handle;
            } catch (GeneralSecurityException | IOException e) {
                // a wrong key fails to open the index
                return 0;
            }
        }
    }

    @Override
    public int closeFs(long selfHandle, MetaFsManager fs_manager, String name) {
        Long handle = openByName.get(name);
        if (handle == null)
            return ERR_NOT_FOUND;
        return close(handle);
    }

    // ---- file system -----------------------------------------------------------------------

    static Fs fs(long ptr) {
        return systems.get(ptr);
    }

    public static boolean setJava(long ptr) {
        return systems.containsKey(ptr);
    }

    public static int error(long ptr) {
        return fs(ptr) == null ? ERR_INVALID_POINTER : OK;
    }

    public static void flush(long ptr) {
        Fs fs = fs(ptr);
        if (fs != null)
            fs.saveQuietly();
    }

    public static int close(long ptr) {
        Fs fs = systems.remove(ptr);
        if (fs == null)
            return ERR_INVALID_POINTER;
        openByName.remove(fs.name);
        return fs.saveQuietly();
    }

    public static int reKey(long ptr, String key) {
        Fs fs = fs(ptr);
        if (fs == null)
            return ERR_INVALID_POINTER;
        synchronized (fs) {
            try {
                Map<String, byte[]> plain = new HashMap<>();
                for (Entry e : fs.index.values())
                    if (!e.folder)
                        plain.put(e.blob, fs.readBlob(e.blob));
                fs.key = deriveKey(fs.name, key);
                for (Map.Entry<String, byte[]> p : plain.entrySet())
                    fs.writeBlob(p.getKey(), p.getValue());
                fs.save();
                return OK;
            } catch (GeneralSecurityException | IOException e) {
                return ERR_CRYPTO;
            }
        }
    }

    public static int listContent(long ptr, String guid, IAsyncList cb) {
        Fs fs = fs(ptr);
        if (fs == null)
            return ERR_INVALID_POINTER;
        String folder = norm(guid);
        ArrayList<AVaultItem> items = new ArrayList<>();
        synchronized (fs) {
            Entry f = fs.index.get(folder);
            if (f == null || !f.folder)
                return done(cb, ERR_NOT_FOUND);
            for (Entry e : fs.index.values()) {
                if (!e.path.equals("/") && parent(e.path).equals(folder))
                    items.add(e.folder ? new AVaultItem.VaultFolder(e.path, nameOf(e.path), e.accessTime)
                            : new VaultFile(e.path, nameOf(e.path), e.size, e.accessTime));
            }
        }
        for (AVaultItem item : items) {
            if (cb.isCancelled())
                return done(cb, ERR_OP_CANCELLED);
            cb.onNewEntry(item);
        }
        return done(cb, OK);
    }

    public static int getFileParam(long ptr, String guid, String param, StringValue value) {
        Fs fs = fs(ptr);
        if (fs == null)
            return ERR_INVALID_POINTER;
        synchronized (fs) {
            Entry e = fs.index.get(norm(guid));
            if (e == null)
                return ERR_NOT_FOUND;
            value.value = e.params.get(param);
            return value.value == null ? ERR_NOT_FOUND : OK;
        }
    }

    public static int setFileParam(long ptr, String guid, String param, String value) {
        Fs fs = fs(ptr);
        if (fs == null)
            return ERR_INVALID_POINTER;
        synchronized (fs) {
            Entry e = fs.index.get(norm(guid));
            if (e == null)
                return ERR_NOT_FOUND;
            e.params.put(param, value);
            return fs.saveQuietly();
        }
    }

    public static int createFolder(long ptr, String guid, String name, boolean acceptExisting, ACancellable cb) {
        Fs fs = fs(ptr);
        if (fs == null)
            return ERR_INVALID_POINTER;
        String path = name == null ? norm(guid) : child(norm(guid), name);
        synchronized (fs) {
            Entry existing = fs.index.get(path);
            if (existing != null)
                return done(cb, acceptExisting && existing.folder ? OK : ERR_DB_FILE_EXISTS);
            Entry p = fs.index.get(parent(path));
            if (p == null || !p.folder)
                return done(cb, ERR_NOT_FOUND);
            fs.index.put(path, Entry.folder(path));
            return done(cb, fs.saveQuietly());
        }
    }

    public static int renameFolder(long ptr, String guid, String name, ACancellable cb) {
        Fs fs = fs(ptr);
        if (fs == null)
            return ERR_INVALID_POINTER;
        String src = norm(guid);
        synchronized (fs) {
            Entry e = fs.index.get(src);
            if (e == null || !e.folder || src.equals("/"))
                return done(cb, ERR_NOT_FOUND);
            String dst = child(parent(src), name);
            if (fs.index.containsKey(dst))
                return done(cb, ERR_DB_FILE_EXISTS);
            fs.relocate(src, dst, false);
            return done(cb, fs.saveQuietly());
        }
    }

    public static int closeFile(long ptr, String guid, ACancellable cb) {
        Fs fs = fs(ptr);
        if (fs == null)
            return ERR_INVALID_POINTER;
        for (Map.Entry<Long, VFile> f : files.entrySet())
            if (f.getValue().fs == fs && f.getValue().path.equals(norm(guid)))
                return closeVFile(f.getKey(), cb);
        return done(cb, ERR_NOT_FOUND);
    }

    /** Moves or copies the file at srcGuid into the folder dstGuid. */
    public static int transferFile(long ptr, String srcGuid, String dstGuid, boolean move, int policy,
                                   ACancellableProgress cb) {
        Fs fs = fs(ptr);
        if (fs == null)
            return ERR_INVALID_POINTER;
        String src = norm(srcGuid);
        String dstDir = norm(dstGuid);
        synchronized (fs) {
            Entry e = fs.index.get(src);
            if (e == null || e.folder)
                return done(cb, ERR_NOT_FOUND);
            Entry d = fs.index.get(dstDir);
            if (d == null || !d.folder)
                return done(cb, ERR_NOT_FOUND);
            String dst = child(dstDir, nameOf(src));
            if (cb != null)
                cb.onStart(src, (int) e.size);
            if (dst.equals(src))
                return done(cb, move ? OK : ERR_DB_FILE_EXISTS);
            Entry target = fs.index.get(dst);
            if (target != null) {
                if (policy == MetaFileSystem.OWP_SKIP)
                    return done(cb, OK);
                if (policy != MetaFileSystem.OWP_OVERWRITE || target.folder)
                    return done(cb, ERR_DB_FILE_EXISTS);
                fs.remove(dst);
            }
            if (move) {
                fs.relocate(src, dst, true);
            } else {
                try {
                    Entry copy = Entry.file(dst, newBlob());
                    copy.size = e.size;
                    copy.params.putAll(e.params);
                    fs.writeBlob(copy.blob, fs.readBlob(e.blob));
                    fs.index.put(dst, copy);
                } catch (GeneralSecurityException | IOException ex) {
                    return done(cb, ERR_CRYPTO);
                }
            }
            if (cb != null)
                cb.onProgress(100f);
            return done(cb, fs.saveQuietly());
        }
    }

    public static int deleteFile(long ptr, String guid, ACancellableProgress cb) {
        Fs fs = fs(ptr);
        if (fs == null)
            return ERR_INVALID_POINTER;
        synchronized (fs) {
            Entry e = fs.index.get(norm(guid));
            if (e == null || e.folder)
                return done(cb, ERR_NOT_FOUND);
            fs.remove(e.path);
            return done(cb, fs.saveQuietly());
        }
    }

    public static boolean deleteFolder(long ptr, String guid, ACancellableProgress cb) {
        Fs fs = fs(ptr);
        if (fs == null)
            return false;
        String path = norm(guid);
        synchronized (fs) {
            Entry e = fs.index.get(path);
            if (e == null || !e.folder || path.equals("/")) {
                done(cb, ERR_NOT_FOUND);
                return false;
            }
            for (String p : new ArrayList<>(fs.index.keySet()))
                if (p.equals(path) || p.startsWith(path + "/"))
                    fs.remove(p);
            return done(cb, fs.saveQuietly()) == PENDING;
        }
    }

    public static int transferFolder(long ptr, String srcGuid, String dstGuid, boolean move, int policy,
                                     ACancellableProgress cb) {
        Fs fs = fs(ptr);
        if (fs == null)
            return ERR_INVALID_POINTER;
        String src = norm(srcGuid);
        String dstDir = norm(dstGuid);
        synchronized (fs) {
            Entry e = fs.index.get(src);
            Entry d = fs.index.get(dstDir);
            if (e == null || !e.folder || d == null || !d.folder || (dstDir + "/").startsWith(src + "/"))
                return done(cb, ERR_NOT_FOUND);
            String dst = child(dstDir, nameOf(src));
            if (fs.index.containsKey(dst))
                return done(cb, policy == MetaFileSystem.OWP_SKIP ? OK : ERR_DB_FILE_EXISTS);
            if (move) {
                fs.relocate(src, dst, false);
            } else {
                try {
                    for (Entry c : new ArrayList<>(fs.index.values())) {
                        if (!c.path.equals(src) && !c.path.startsWith(src + "/"))
                            continue;
                        String np = dst + c.path.substring(src.length());
                        Entry n = c.folder ? Entry.folder(np) : Entry.file(np, newBlob());
                        n.size = c.size;
                        n.params.putAll(c.params);
                        if (!c.folder)
                            fs.writeBlob(n.blob, fs.readBlob(c.blob));
                        fs.index.put(np, n);
                    }
                } catch (GeneralSecurityException | IOException ex) {
                    return done(cb, ERR_CRYPTO);
                }
            }
            return done(cb, fs.saveQuietly());
        }
    }

    /** Sums the folder's file sizes and hands the sum to onDone. */
    public static int calcFolderSize(long ptr, String guid, ACancellable cb) {
        Fs fs = fs(ptr);
        if (fs == null)
            return ERR_INVALID_POINTER;
        String path = norm(guid);
        long size = 0;
        synchronized (fs) {
            if (fs.index.get(path) == null)
                return done(cb, ERR_NOT_FOUND);
            for (Entry e : fs.index.values())
                if (!e.folder && (path.equals("/") || e.path.startsWith(path + "/")))
                    size += e.size;
        }
        return done(cb, (int) Math.min(Integer.MAX_VALUE, size));
    }

    /**
     * Encrypts the plain file filePath into the folder destDir, or as the file destDir when that is
     * no folder (deleting the plain file on move).
     */
    public static int pushFile(long ptr, String destDir, String filePath, boolean move, ACancellableProgress cb) {
        Fs fs = fs(ptr);
        if (fs == null)
            return ERR_INVALID_POINTER;
        File plain = new File(filePath);
        if (!plain.isFile())
            return done(cb, ERR_NOT_FOUND);
        String dir = norm(destDir);
        String dst = child(dir, plain.getName());
        synchronized (fs) {
            Entry named = fs.index.get(dir);
            if (named == null || !named.folder) {
                // destDir names the destination file itself
                dst = dir;
                dir = parent(dst);
            }
            Entry d = fs.index.get(dir);
            if (d == null || !d.folder)
                return done(cb, ERR_NOT_FOUND);
            if (fs.index.containsKey(dst))
                return done(cb, ERR_DB_FILE_EXISTS);
            try {
                byte[] data = Files.readAllBytes(plain.toPath());
                if (cb != null)
                    cb.onStart(dst, data.length);
                Entry e = Entry.file(dst, newBlob());
                e.size = data.length;
                fs.writeBlob(e.blob, data);
                fs.index.put(dst, e);
                fs.save();
            } catch (GeneralSecurityException | IOException ex) {
                return done(cb, ERR_CRYPTO);
            }
        }
        if (move && !plain.delete())
            return done(cb, ERR_INVALID_FILE);
        if (cb != null)
            cb.onProgress(100f);
        return done(cb, OK);
    }

    private static final int ERR_INVALID_FILE = -3;

    /** Decrypts the vault file fileGuid into the plain folder folderGuid. */
    public static int popFile(long ptr, String folderGuid, String fileGuid, boolean move, ACancellableProgress cb) {
        Fs fs = fs(ptr);
        if (fs == null)
            return ERR_INVALID_POINTER;
        String src = norm(fileGuid);
        synchronized (fs) {
            Entry e = fs.index.get(src);
            if (e == null || e.folder)
                return done(cb, ERR_NOT_FOUND);
            File out = new File(folderGuid, nameOf(src));
            if (out.exists())
                return done(cb, ERR_DB_FILE_EXISTS);
            try {
                if (cb != null)
                    cb.onStart(out.getPath(), (int) e.size);
                out.getParentFile().mkdirs();
                Files.write(out.toPath(), fs.readBlob(e.blob));
            } catch (GeneralSecurityException | IOException ex) {
                return done(cb, ERR_CRYPTO);
            }
            if (move) {
                fs.remove(src);
                fs.saveQuietly();
            }
        }
        if (cb != null)
            cb.onProgress(100f);
        return done(cb, OK);
    }

    /**
     * Opens a vault file. mode bits: 1 write, 2 truncate, 4 keep the existing file (a write open
     * creates a missing file; a read-only open of a missing file fails).
     */
    public static int openFile(long ptr, String guid, int mode, int flags, ACancellableOpenListener cb) {
        Fs fs = fs(ptr);
        if (fs == null)
            return ERR_INVALID_POINTER;
        String path = norm(guid);
        boolean write = (mode & 1) != 0;
        MetaVirtualFile mvf;
        synchronized (fs) {
            Entry e = fs.index.get(path);
            byte[] data;
            try {
                if (e == null) {
                    // a write makes the folders on its way: the app writes the thumbnails' file system at its media's paths
                    if (write) for (String d = parent(path); !fs.index.containsKey(d); d = parent(d)) fs.index.put(d, Entry.folder(d));
                    Entry p = fs.index.get(parent(path));
                    if (!write || p == null || !p.folder)
                        return openDone(cb, null, ERR_INVALID_FILE);
                    e = Entry.file(path, newBlob());
                    fs.index.put(path, e);
                    data = new byte[0];
                    fs.writeBlob(e.blob, data);
                    fs.save();
                } else if (e.folder) {
                    return openDone(cb, null, ERR_INVALID_PARAM);
                } else if (write && (mode & 2) != 0) {
                    data = new byte[0];
                } else {
                    data = fs.readBlob(e.blob);
                }
            } catch (GeneralSecurityException | IOException ex) {
                return openDone(cb, null, ERR_CRYPTO);
            }
            e.accessTime = System.currentTimeMillis() / 1000;
            long handle = handles.incrementAndGet();
            VFile vf = new VFile(fs, path, data, write);
            files.put(handle, vf);
            mvf = newVirtualFile(path, parent(path), handle);
        }
        return openDone(cb, mvf, OK);
    }

    /** Builds the Java handle the way native code does, through its initFromNative. */
    private static MetaVirtualFile newVirtualFile(String guid, String folderGuid, long handle) {
        MetaVirtualFile mvf = new MetaVirtualFile();
        try {
            java.lang.reflect.Method init = MetaVirtualFile.class.getDeclaredMethod(
                    "initFromNative", String.class, String.class, long.class);
            init.setAccessible(true);
            init.invoke(mvf, guid, folderGuid, handle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return mvf;
    }

    // ---- virtual file ----------------------------------------------------------------------

    public static int fileError(long ptr) {
        return files.containsKey(ptr) ? OK : ERR_INVALID_POINTER;
    }

    public static int closeVFile(long ptr, ACancellable cb) {
        VFile vf = files.remove(ptr);
        if (vf == null)
            return done(cb, ERR_INVALID_POINTER);
        return done(cb, vf.store());
    }

    /** Hands the bytes [offset, offset + size) to the listener, then onDone(0). */
    public static int read(long ptr, int offset, int size, ACancellableReadListener cb) {
        VFile vf = files.get(ptr);
        if (vf == null)
            return ERR_INVALID_POINTER;
        byte[] chunk;
        synchronized (vf) {
            int from = Math.max(0, Math.min(offset, vf.data.length));
            int to = Math.max(from, Math.min(vf.data.length, offset + Math.max(0, size)));
            chunk = Arrays.copyOfRange(vf.data, from, to);
        }
        cb.onStart(vf.path, chunk.length);
        if (chunk.length > 0)
            cb.onData(chunk);
        cb.onProgress(100f);
        done(cb, OK);
        return OK;
    }

    public static int rename(long ptr, String name) {
        VFile vf = files.get(ptr);
        if (vf == null)
            return ERR_INVALID_POINTER;
        synchronized (vf.fs) {
            String dst = child(parent(vf.path), name);
            if (vf.fs.index.containsKey(dst))
                return ERR_DB_FILE_EXISTS;
            vf.fs.relocate(vf.path, dst, true);
            vf.path = dst;
            return vf.fs.saveQuietly();
        }
    }

    public static int append(long ptr, byte[] data, ACancellableProgress cb) {
        VFile vf = files.get(ptr);
        if (vf == null)
            return ERR_INVALID_POINTER;
        return write(ptr, vf.data.length, data, cb);
    }

    /** Writes data at offset; the listener's onDone gets the count of bytes written. */
    public static int write(long ptr, int offset, byte[] data, ACancellableProgress cb) {
        VFile vf = files.get(ptr);
        if (vf == null)
            return ERR_INVALID_POINTER;
        if (!vf.writable || offset < 0)
            return ERR_INVALID_PARAM;
        if (cb != null)
            cb.onStart(vf.path, data.length);
        synchronized (vf) {
            int end = offset + data.length;
            if (end > vf.data.length)
                vf.data = Arrays.copyOf(vf.data, end);
            System.arraycopy(data, 0, vf.data, offset, data.length);
        }
        int err = vf.store();
        if (err != OK)
            return err;
        if (cb != null) {
            cb.onProgress(100f);
            cb.onDone(data.length);
        }
        return OK;
    }

    public static int setParam(long ptr, String param, String value) {
        VFile vf = files.get(ptr);
        if (vf == null)
            return ERR_NULL_POINTER;
        return setFileParam(handleOf(vf.fs), vf.path, param, value);
    }

    public static int getParam(long ptr, String param, StringValue value) {
        VFile vf = files.get(ptr);
        if (vf == null)
            return ERR_NULL_POINTER;
        return getFileParam(handleOf(vf.fs), vf.path, param, value);
    }

    public static String getFullName(long ptr) {
        VFile vf = files.get(ptr);
        return vf == null ? null : vf.path;
    }

    public static int getLength(long ptr) {
        VFile vf = files.get(ptr);
        return vf == null ? -1 : vf.data.length;
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static long handleOf(Fs fs) {
        for (Map.Entry<Long, Fs> e : systems.entrySet())
            if (e.getValue() == fs)
                return e.getKey();
        return 0;
    }

    private static int done(ACancellable cb, int result) {
        if (cb != null)
            cb.onDone(result);
        return result == OK || result > 0 ? PENDING : result;
    }

    private static int openDone(ACancellableOpenListener cb, MetaVirtualFile file, int result) {
        if (cb != null)
            cb.onDone(file, result);
        return PENDING;
    }

    static String norm(String guid) {
        if (guid == null || guid.isEmpty())
            return "/";
        // a relative path made absolute on this host (File.absolutePath) starts at the JVM's working
        // directory; it is taken from the vault's root, as a device's "/" gives it
        String cwd = System.getProperty("user.dir");
        if (cwd != null && cwd.length() > 1 && guid.startsWith(cwd + "/"))
            guid = guid.substring(cwd.length());
        String p = guid.startsWith("/") ? guid : "/" + guid;
        while (p.length() > 1 && p.endsWith("/"))
            p = p.substring(0, p.length() - 1);
        return p;
    }

    static String parent(String path) {
        int i = path.lastIndexOf('/');
        return i <= 0 ? "/" : path.substring(0, i);
    }

    static String nameOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static String child(String dir, String name) {
        return dir.equals("/") ? "/" + name : dir + "/" + name;
    }

    private static String newBlob() {
        return UUID.randomUUID().toString();
    }

    static SecretKeySpec deriveKey(String name, String key) throws GeneralSecurityException {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(name.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        sha.update((byte) 0);
        return new SecretKeySpec(sha.digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)), "AES");
    }

    static final class Entry {
        String path;
        boolean folder;
        String blob;
        long size;
        long accessTime = System.currentTimeMillis() / 1000;
        final Map<String, String> params = new HashMap<>();

        static Entry folder(String path) {
            Entry e = new Entry();
            e.path = path;
            e.folder = true;
            return e;
        }

        static Entry file(String path, String blob) {
            Entry e = new Entry();
            e.path = path;
            e.blob = blob;
            return e;
        }
    }

    static final class Fs {
        final String name;
        final File dir;
        SecretKeySpec key;
        final Map<String, Entry> index = new LinkedHashMap<>();

        Fs(String name, String keyString, File dir) throws GeneralSecurityException, IOException {
            this.name = name;
            this.dir = dir;
            this.key = deriveKey(name, keyString);
            File idx = new File(dir, "index");
            if (idx.isFile()) {
                load(decrypt(Files.readAllBytes(idx.toPath())));
            } else {
                dir.mkdirs();
                index.put("/", Entry.folder("/"));
                save();
            }
        }

        byte[] encrypt(byte[] plain) throws GeneralSecurityException {
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] body = c.doFinal(plain);
            byte[] out = Arrays.copyOf(iv, 12 + body.length);
            System.arraycopy(body, 0, out, 12, body.length);
            return out;
        }

        byte[] decrypt(byte[] stored) throws GeneralSecurityException {
            if (stored.length < 12)
                throw new GeneralSecurityException("short data");
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, stored, 0, 12));
            return c.doFinal(stored, 12, stored.length - 12);
        }

        byte[] readBlob(String blob) throws GeneralSecurityException, IOException {
            return decrypt(Files.readAllBytes(new File(dir, blob).toPath()));
        }

        void writeBlob(String blob, byte[] data) throws GeneralSecurityException, IOException {
            Files.write(new File(dir, blob).toPath(), encrypt(data));
        }

        void remove(String path) {
            Entry e = index.remove(path);
            if (e != null && e.blob != null)
                new File(dir, e.blob).delete();
        }

        /** Re-paths src (and, for a folder, everything under it) to dst. */
        void relocate(String src, String dst, boolean single) {
            for (Entry e : new ArrayList<>(index.values())) {
                if (e.path.equals(src) || (!single && e.path.startsWith(src + "/"))) {
                    index.remove(e.path);
                    e.path = dst + e.path.substring(src.length());
                    index.put(e.path, e);
                }
            }
        }

        void load(byte[] data) throws IOException {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                Entry e = new Entry();
                e.path = in.readUTF();
                e.folder = in.readBoolean();
                e.blob = in.readBoolean() ? in.readUTF() : null;
                e.size = in.readLong();
                e.accessTime = in.readLong();
                int params = in.readInt();
                for (int j = 0; j < params; j++)
                    e.params.put(in.readUTF(), in.readUTF());
                index.put(e.path, e);
            }
        }

        void save() throws GeneralSecurityException, IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(index.size());
            for (Entry e : index.values()) {
                out.writeUTF(e.path);
                out.writeBoolean(e.folder);
                out.writeBoolean(e.blob != null);
                if (e.blob != null)
                    out.writeUTF(e.blob);
                out.writeLong(e.size);
                out.writeLong(e.accessTime);
                out.writeInt(e.params.size());
                for (Map.Entry<String, String> p : e.params.entrySet()) {
                    out.writeUTF(p.getKey());
                    out.writeUTF(p.getValue());
                }
            }
            out.flush();
            Files.write(new File(dir, "index").toPath(), encrypt(bytes.toByteArray()));
        }

        int saveQuietly() {
            try {
                save();
                return OK;
            } catch (GeneralSecurityException | IOException e) {
                return ERR_CRYPTO;
            }
        }
    }

    static final class VFile {
        final Fs fs;
        String path;
        byte[] data;
        final boolean writable;

        VFile(Fs fs, String path, byte[] data, boolean writable) {
            this.fs = fs;
            this.path = path;
            this.data = data;
            this.writable = writable;
        }

        int store() {
            if (!writable)
                return OK;
            synchronized (fs) {
                Entry e = fs.index.get(path);
                if (e == null)
                    return ERR_NOT_FOUND;
                try {
                    fs.writeBlob(e.blob, data);
                    e.size = data.length;
                    fs.save();
                    return OK;
                } catch (GeneralSecurityException | IOException ex) {
                    return ERR_CRYPTO;
                }
            }
        }
    }
}
