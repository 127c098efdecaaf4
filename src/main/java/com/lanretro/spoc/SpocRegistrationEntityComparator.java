/*
 * Orders registrations by the natural string order of getEntity; as a raw Comparator it throws
 * ClassCastException for anything that is not a SpocRegistration.
 */
package com.lanretro.spoc;

import com.lanretro.spoc.messages.Spoc;

import java.util.Comparator;

/**
 * Compares two SpocRegistration messages by entity.
 */
class SpocRegistrationEntityComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        Spoc.SpocRegistration reg1 = (Spoc.SpocRegistration) first;
        Spoc.SpocRegistration reg2 = (Spoc.SpocRegistration) second;
        return reg1.getEntity().compareTo(reg2.getEntity());
    }
}
