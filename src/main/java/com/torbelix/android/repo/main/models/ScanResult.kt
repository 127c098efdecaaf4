package com.torbelix.android.repo.main.models

/**
 * Outcome of one security scan check; [code] is what the `scan_result` column stores.
 */
enum class ScanResult(val code: Int) {
    PASSED(0),
    ISSUE(1),
    IGNORED(2);

    companion object {
        /** Unknown codes read as IGNORED. */
        fun byCode(code: Int): ScanResult = values().firstOrNull { it.code == code } ?: IGNORED
    }
}
