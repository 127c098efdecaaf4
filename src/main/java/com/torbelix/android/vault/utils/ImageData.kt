/*
 * Holds a byte array together with a separate size count.
 */
package com.torbelix.android.vault.utils

class ImageData(var size: Int, var imageData: ByteArray)
