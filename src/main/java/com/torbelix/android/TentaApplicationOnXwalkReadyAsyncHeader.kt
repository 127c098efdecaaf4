package com.torbelix.android

import com.torbelix.android.logic.browser.TentaResourceClient
import gotenta.Gotenta
import gotenta.HttpHeader

/**
 * Define the [HttpHeader] content used as default by the Gotenta library. Must be invoked
 * when the Xwalk engine is ready.
 */
fun setXwalkDefaultHeaders() {

    val header = HttpHeader()

    header.set("User-Agent", TentaResourceClient.getUserAgent(true))
    // At this point the header set holds only User-Agent, and Gotenta uses it as its default.
    Gotenta.setDefaultHeaders(header)
}
