package com.torbelix.fs;

/**
 * Holds the backend that MetaFsManager hands its native file-system calls to (the MetaCache
 * library).
 * {@hide}
 */
public final class FsBackendHolder {

    private static volatile MetaFsManager.FsBackend backend;

    private FsBackendHolder() {}

    public static MetaFsManager.FsBackend getBackend() {
        if (backend == null) {
            synchronized (FsBackendHolder.class) {
                if (backend == null)
                    backend = new MetaCacheLibrary();
            }
        }
        return backend;
    }

    public static void setBackend(MetaFsManager.FsBackend fsBackend) {
        backend = fsBackend;
    }
}
