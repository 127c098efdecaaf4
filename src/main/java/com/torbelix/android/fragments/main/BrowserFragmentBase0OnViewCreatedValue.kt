package com.torbelix.android.fragments.main

/**
 * Holds the value BrowserFragmentBase0OnViewCreatedCollector collected (null as 0). The collector
 * creates it and uses nothing of it.
 */
internal class BrowserFragmentBase0OnViewCreatedValue(val value: Int)
