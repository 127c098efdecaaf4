package com.torbelix.android.antitrack.util

enum class ProtectionAction {
    NONE, OBFUSCATE,
    BLOCK
}
