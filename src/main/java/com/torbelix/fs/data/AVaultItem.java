package com.torbelix.fs.data;

/**
 * An entry of a vault listing: a folder or a file (VaultFile), named by its full path.
 * Times are in seconds.
 * {@hide}
 */
public abstract class AVaultItem {

    public static final int TYPE_FOLDER = 0;
    public static final int TYPE_FILE = 1;

    protected final int type;
    protected final String path;
    protected final String name;
    protected final long accessTime;

    protected AVaultItem(int type, String path, String name, long accessTime) {
        this.type = type;
        this.path = path;
        this.name = name;
        this.accessTime = accessTime;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getAccessTime() {
        return accessTime;
    }

    public static class VaultFolder extends AVaultItem {
        public VaultFolder(String path, String name, long accessTime) {
            super(TYPE_FOLDER, path, name, accessTime);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [path=" + path + "]";
    }
}
