package com.torbelix.android

/**
 * @return  description of the xwalk warm up
 */
object TentaApplicationOnXwalkReadyAsyncMessage : () -> String {
    /**
     * Fixed text. The object itself can be passed wherever a () -> String is expected.
     */
    override fun invoke(): String {
        return "xwalk warmed up"
    }
}
