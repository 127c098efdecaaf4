package com.torbelix.android.exceptions

internal class TodoMessageLambda1(private val todoMessage: String) : () -> String {
	override fun invoke(): String {
		val format = "TODO: %s!"
		val args  = arrayOf(todoMessage)
		return String.format(format, *args)
	}
}
