package com.torbelix.fs.data;

/**
 * A file entry of a vault listing, with its plain size in bytes.
 * {@hide}
 */
public class VaultFile extends AVaultItem {

    protected final long size;

    public VaultFile(String path, String name, long size, long accessTime) {
        super(TYPE_FILE, path, name, accessTime);
        this.size = size;
    }

    public long getSize() {
        return size;
    }
}
