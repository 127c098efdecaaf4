package com.torbelix.android.fragments.main

/**
 * Written from its one caller (BrowserFragmentBase0OnViewCreatedCollector), which creates it with the value it
 * collected (null as 0) and uses nothing of it; so it only holds that value.
 */
internal class BrowserFragmentBase0OnViewCreatedValue(val value: Int)
