/*
 * Holds one handler reply: a success flag, data text and an optional exception.
 */
package com.lanretro.nlt.internal.cloudconnect

internal class HandlerResult(val success: Boolean, val data: String = "", val exception: Exception? = null)
