/*
 * Sends Alf log calls to Logcat and prefixes each message with the calling file, line, thread and
 * method. The caller is found by walking the current stack past the logger's own frames. Every
 * level override funnels into logWithCaller, which drops messages below loggingLevel, builds the
 * prefix and passes the result to printLog. printLog can shorten the tag through an LRU cache, and
 * it splits long messages into pieces that fit a Logcat row. The trace extension logs a verbose
 * message followed by the whole current stack.
 */
package com.torbelix.android.utils

import android.util.Log
import android.util.LruCache
import com.avast.android.logging.Alf
import com.avast.android.logging.LogcatLogger
import com.avast.android.logging.LoggingUtils
import java.util.Locale
import kotlin.math.min

/**
 * Logs the message (a space if it is null) and then each stack frame on its own line at verbose
 * level; if that throws, an error is logged instead.
 */
fun Alf.trace(message: String?) {
  try {
    v(
        (message
            ?: ' ').toString() + "\n" + Thread.currentThread().stackTrace.joinToString(System.lineSeparator()))
  } catch (e: Throwable) {
    e(e, "could not trace '$message'")
  }
}

open class TentaLogcatLogger(loggingLevel: Int) : LogcatLogger(loggingLevel) {
  /* Cache for shortening original tags */
  private val shortTagCache = LruCache<String, String>(1024)

  override fun d(tag: String, message: String?) {
    logWithCaller(Level.DEBUG, tag, message, null)
  }

  override fun e(tag: String, message: String?) {
    logWithCaller(Level.ERROR, tag, message, null)
  }

  override fun i(tag: String, message: String?) {
    logWithCaller(Level.INFO, tag, message, null)
  }

  override fun v(tag: String, message: String?) {
    logWithCaller(Level.VERBOSE, tag, message, null)
  }

  override fun w(tag: String, message: String?) {
    logWithCaller(Level.WARN, tag, message, null)
  }

  override fun wtf(tag: String, message: String?) {
    logWithCaller(Level.ASSERT, tag, message, null)
  }

  override fun d(tag: String, throwable: Throwable?, message: String?) {
    logWithCaller(Level.DEBUG, tag, message, throwable)
  }

  override fun e(tag: String, throwable: Throwable?, message: String?) {
    logWithCaller(Level.ERROR, tag, message, throwable)
  }

  override fun i(tag: String, throwable: Throwable?, message: String?) {
    logWithCaller(Level.INFO, tag, message, throwable)
  }

  override fun v(tag: String, throwable: Throwable?, message: String?) {
    logWithCaller(Level.VERBOSE, tag, message, throwable)
  }

  override fun w(tag: String, throwable: Throwable?, message: String?) {
    logWithCaller(Level.WARN, tag, message, throwable)
  }

  override fun wtf(tag: String, throwable: Throwable?, message: String?) {
    logWithCaller(Level.ASSERT, tag, message, throwable)
  }

  /**
   * Prepend the original caller file to the log message
   */
  private fun logWithCaller(level: Level, tag: String, message: Any?, e: Throwable?) {
    // The level check comes first, so filtered messages never walk the stack.
    if (level.androidLevel < loggingLevel) {
      return
    }

    var msg = if (message is String) message.trim { it <= ' ' } else (message?.toString()?.trim { it <= ' ' } ?: "")

    try {
      var applyAfter = false
      // Frames before the first logger class are skipped, and the first non-logger frame after one
      // is taken as the caller; if no such frame exists, msg is printed without a prefix.
      for (element in Thread.currentThread().stackTrace) {
        if (!applyAfter) {
          if (isLoggerClass(element.className)) {
            applyAfter = true
          }
        } else if (!isLoggerClass(element.className)) {
          val fileName = element.fileName ?: ""
          // The file name keeps only its last (40 - tag length) characters, so a 20-character tag
          // leaves 20 characters for it. The line number and its closing parenthesis are padded to
          // 6 columns, so 42 becomes "42)   ".
          val caller = String.format(
              "%1\$s:%2\$-6s:", fileName.takeLast((MAX_CALLER_LENGTH - tag.length).coerceAtLeast(0)),
              String.format(Locale.US, "%d)", element.lineNumber))
          val thread = currentThreadTag()
          msg = String.format("%1\$s [%2\$6s] %3\$-30s %4\$s", "$caller:", thread, element.methodName, msg)
          break
        }
      }

      printLog(tag, level.androidLevel, msg, e)
    } catch (e: Exception) {
      // ignore
    }
  }

  private fun printLog(tag: String, androidLevel: Int, msg: String?, throwable: Throwable?) {
    // With an empty message only the throwable's stack trace is printed; with neither a message
    // nor a throwable, nothing is printed.
    val logMessage: String = if (msg.isNullOrEmpty()) {
      throwable?.let { Log.getStackTraceString(it) } ?: return
    } else {
      if (throwable != null) {
        msg + ("\n\n                " + Log.getStackTraceString(throwable) + "\n                ").trimIndent()
      } else msg
    }

    val logTag = if (shorteningTags) {
      // Shortened tags are cached by the original tag, so shortenClassNameTag runs once per tag
      // within the 23-character limit; a cached value that is empty is computed again.
      shortTagCache[tag].let {
        it.takeIf { !it.isNullOrEmpty() } ?: let {
          LoggingUtils.shortenClassNameTag(tag, MAX_TAG_LENGTH).also { shorter ->
            shortTagCache.put(tag, shorter)
          }
        }
      }
    } else tag

    // necessity to handle multiline strings that are bigger than a single logcat row
    if (logMessage.length < MAX_LOG_LINE_SIZE) {
      Log.println(androidLevel, logTag, logMessage)
    } else {
      val totalCharLength = logMessage.length
      var startIndex = 0
      // Each pass prints the text from startIndex up to the next newline, or to the end, in slices
      // of at most 4000 characters, then steps over the newline. A 9000-character line prints as
      // 4000, 4000 and 1000.
      while (startIndex < totalCharLength) {
        var newLineIndex = logMessage.indexOf('\n', startIndex)
        newLineIndex = if (newLineIndex == -1) totalCharLength else newLineIndex
        do {
          val endIndex = min(newLineIndex, startIndex + MAX_LOG_LINE_SIZE)
          val line = logMessage.substring(startIndex, endIndex)
          Log.println(androidLevel, logTag, line)
          startIndex = endIndex
        } while (startIndex < newLineIndex)
        startIndex++
      }
    }
  }

  companion object {
    private const val MAX_TAG_LENGTH = 23
    private const val MAX_LOG_LINE_SIZE = 4000
    private const val MAX_CALLER_LENGTH = 40

    private fun currentThreadTag(): String {
      var thread = Thread.currentThread().name

      thread = when {
        // "Thread-12" becomes "12" and "AsyncTask #3" becomes "a#3".
        thread.startsWith("Thread-") -> thread.substring(7) // Thread-9999
        thread.startsWith("AsyncTask #") -> "a#${thread.substring(11)}"
        else -> thread
      }

      thread = when { // Some possible long names
        // Names longer than 6 characters become the first two characters, a dot and the last
        // three, so "OkHttp Dispatcher" becomes "Ok.her".
        thread.length > 6 -> "${thread.substring(0, 2)}.${thread.substring(thread.length - 3)}"
        else -> thread
      }

      return thread
    }

    private fun isLoggerClass(className: String): Boolean {
      // Frames from Alf, TAlf and Logger count as logger frames in the caller search in
      // logWithCaller.
      return className == Alf::class.java.name || className == TAlf::class.java.name
          || className == Logger::class.java.name
    }
  }
}
