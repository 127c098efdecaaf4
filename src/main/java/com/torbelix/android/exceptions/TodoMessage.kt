package com.torbelix.android.exceptions

internal class TodoMessage(private val todoMessage: String) : () -> String {
	override fun invoke(): String {
		val format = "TODO: %s!"
		val args  = arrayOf(todoMessage)
		return String.format(format, *args)
	}
}
