/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.evtevo.authenticator.oidctoken;

class EmptyPlaceholder {
}
