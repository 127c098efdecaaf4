/*
 * Describes login and dialog state as text. The login word is chosen in order: the deprecated flag
 * wins, then a null session prints "no", otherwise "valid". For example, a false flag with a
 * session present prints "valid".
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.client.model.Profile
import com.torbelix.android.client.model.Session

class SessionStateLog(
    private val isLoginDeprecated: Boolean,
    private val session: Session?,
    private val alreadyShown: Boolean,
    private val profile: Profile?
): () -> String? {
    override fun invoke() =
        "user has ${if (isLoginDeprecated) "deprecated" else if (session == null) "no" else 
            "valid"} login, " +
                "account updated dialog " +
                "${if (alreadyShown) "already" else "not"} shown\nsession: $session\n" + 
                "profile: $profile"
}
