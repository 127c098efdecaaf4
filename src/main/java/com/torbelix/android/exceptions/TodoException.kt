package com.torbelix.android.exceptions

import com.torbelix.android.utils.Logger

/**
 * Marks a case the code does not handle yet: it is logged, and debug builds also throw it.
 */
class TodoException(message: String, cause: Throwable? = null) : RuntimeException(message, cause) {

    companion object {
        @JvmStatic
        fun throwOne(todoMessage: String) {
            Logger.e(TodoMessage(todoMessage))
            if (Logger.isDebug) throw TodoException(TodoMessage(todoMessage)())
        }

        @JvmStatic
        fun throwOne(todoMessage: String, cause: Throwable?) {
            Logger.et(cause, TodoMessage(todoMessage))
            if (Logger.isDebug) throw TodoException(TodoMessage(todoMessage)(), cause)
        }
    }
}
