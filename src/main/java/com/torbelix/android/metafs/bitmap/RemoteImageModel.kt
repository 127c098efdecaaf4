package com.torbelix.android.metafs.bitmap

// type 2: remote image
internal class RemoteImageModel(path: String) : TentaImageModel(
    2, path
)
