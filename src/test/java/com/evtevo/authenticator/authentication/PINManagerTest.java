/*
 * Checks PINManager's results for four-digit input: a repeated digit, runs rising or falling by
 * one, 2580 as another rejected pattern, an accepted PIN, and a second entry that must equal the
 * first.
 */
package com.evtevo.authenticator.authentication;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PINManagerTest {

    @Test
    public void weakPinsAreRejectedByRule() {
        PINManager pins = new PINManager(ApplicationProvider.getApplicationContext());
        assertEquals(PINManager.PINStatus.INVALID_REPEAT, pins.validatePinInput("7777"));
        assertEquals(PINManager.PINStatus.INVALID_SEQUENCE, pins.validatePinInput("3456"));
        assertEquals(PINManager.PINStatus.INVALID_SEQUENCE, pins.validatePinInput("6543"));
        assertEquals(PINManager.PINStatus.INVALID_OTHER, pins.validatePinInput("2580"));
        assertEquals(PINManager.PINStatus.VALID, pins.validatePinInput("1357"));
        // validatePinReInput compares the two entries, so a single differing digit gives
        // INVALID_NOT_MATCH.
        assertEquals(PINManager.PINStatus.INVALID_NOT_MATCH, pins.validatePinReInput("1357", "1358"));
        assertEquals(PINManager.PINStatus.VALID, pins.validatePinReInput("1357", "1357"));
    }
}
