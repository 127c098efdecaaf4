package com.torbelix.android.composables.commons

/**
 * Test tags and content descriptions by which UI tests find composables.
 */
object TestTags {
    const val TEST_TAG_ADDRESS_BAR_EDITOR = "address_bar_editor"
    const val CM_PAGE_CLOSE_ROW = "cm_page_close_row"
}
