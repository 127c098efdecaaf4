package com.torbelix.android.webshield

/** The web shield (phishing filter): its switch state and the agent that checks URLs. */
interface WebShieldManager {
    val paidFeature: Boolean
    val available: Boolean
    val agent: WebShieldAgent?
    val state: WebShieldState
}
