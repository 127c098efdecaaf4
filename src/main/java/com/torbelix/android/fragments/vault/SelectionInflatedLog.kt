package com.torbelix.android.fragments.vault

// This is just a log message lambda
private val SelectionInflatedLog = { "selection mode inflated" }
