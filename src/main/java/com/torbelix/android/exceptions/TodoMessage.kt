package com.torbelix.android.exceptions

internal class TodoMessage(private val todoMessage: String) : () -> String {
	override fun invoke(): String {
		return String.format("TODO: %s!", todoMessage)
	}
}
