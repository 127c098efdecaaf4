package com.torbelix.android.logic.browser

import android.content.Context
import https.HtEvSt
import https.Https
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import org.apache.commons.lang3.StringUtils

/**
 * EFF upgrader-agent communication infrastructure.
 */
class EFFAgent private constructor(val assetName: String, context: Context) {
    companion object {
        /**
         * This stays null until setup runs, so get() can return null. Calling setup again replaces
         * the instance.
         */
        private var instance: EFFAgent? = null

        fun get() = instance

        fun setup(context: Context) {
            Https.setLogEnabled(false)

            instance = EFFAgent("eff_https.bin", context)
        }
    }

    var engine: HtEvSt? = null

    init {
        try {
            // A copy in the external files dir takes precedence over the bundled asset of the same
            // name.
            val asset: InputStream = try {
                // firstly we try to open existent upgraded asset
                val file = File(context.getExternalFilesDir(null), assetName)
                FileInputStream(file)
            } catch (e: Exception) {
                // if not existent, or we failed to open it, we hit plugin asset
                context.assets.open(assetName)
            }
            asset.use {
                val buffer = ByteArray(it.available())
                val read = it.read(buffer, 0, buffer.size)
                "EFF asset size is ${buffer.size} [$read] for $assetName."
                val decoded = Https.decode(buffer)

                // engine is assigned only after both decode and this test rewrite succeed. Any
                // exception leaves it null.
                val test = decoded.tryRewrite("http://www.google.com/")
                "EFF rewrite [http://www.google.com/] --> [$test]"
                engine = decoded
            }
        } catch (e: Exception) {
            "EFF error trying to initialize engine"
        }
    }

    override fun toString(): String {
        return "EFFAgent $assetName"
    }

    /**
     * Agent communication line.
     *
     * @return url result after rewriting, or same url if no change, or null on error.
     */
    fun upgrade(url: String?): String? {
        return try {
            // Blank urls and urls starting with "https" are returned without touching the engine.
            // With a null engine, the !! throws, and the catch turns that into null.
            if (StringUtils.isBlank(url) || StringUtils.startsWith(url, "https")) url
            else engine!!.tryRewrite(url)
        } catch (e: Exception) {
            "error rewriting url [$url]"
            null
        }
    }
}
