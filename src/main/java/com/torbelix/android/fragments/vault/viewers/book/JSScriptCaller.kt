package com.torbelix.android.fragments.vault.viewers.book

import com.torbelix.android.utils.Logger
import com.torbelix.xwalk.refactor.XWalkView

/**
 * The type Js script caller.
 *
 * @param webView the xwalkview running the book reader
 */
abstract class JSScriptCaller private constructor(val webView: XWalkView) {

    /**
     * Evaluates a JavaScript command in the web view
     *
     * @param command -  the js command
     */
    internal abstract fun call(command: String?)

    /**
     * Caller that passes commands straight to the web view
     */
    class NewCaller(webView: XWalkView) : JSScriptCaller(webView) {
        override fun call(command: String?) {
            // The message is built lazily. The "%1$s" format renders a null command as the text
            // "null".
            Logger.READER.v {
                "%1\$s".format(command)
            }
            // The callback is null, so any value the script returns is discarded.
            webView.evaluateJavascript(command, null)
        }
    }

    /**
     * Companion object for [JSScriptCaller]
     */
    companion object {

        /**
         * Instantiate a JSScriptCaller for the given web view
         *
         * @param webView the web view to make calls to
         */
        fun create(webView: XWalkView): JSScriptCaller {
            Logger.READER.i { "instantiating js caller" }
            // This is the only way to obtain an instance, since the private constructor limits
            // subclasses to those nested in this class.
            return NewCaller(webView)
        }
    }

}
