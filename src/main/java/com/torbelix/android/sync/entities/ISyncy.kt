package com.torbelix.android.sync.entities

/**
 * An item that is synced: the server's id (idString), the id this client gave it before the
 * server knew it (clientIdString), and whether its latest state reached the server.
 */
interface ISyncy {
    var idString: String?
    var clientIdString: String?
    var isSynced: Boolean
}
