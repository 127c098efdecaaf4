/*
 * Empty Listener implementation with no callbacks of its own.
 */
package com.evtevo.securecache.internal.keystore;

class DefaultListener implements KeyStoreHelper.KeyPairTask.Listener {
}
