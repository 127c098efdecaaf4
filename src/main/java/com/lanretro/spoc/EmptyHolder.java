/*
 * Declares no fields or methods; it has no state or behavior.
 */
package com.lanretro.spoc;

class EmptyHolder {
}
