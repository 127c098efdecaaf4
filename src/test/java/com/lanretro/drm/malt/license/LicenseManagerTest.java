/*
 * Checks two licence paths through the shared LicenseManager instance: reading a licence file back
 * from disk, and validating activation keys. The first test writes files into a JUnit temporary
 * folder and expects a LicenseInfo for stored licence JSON and null for any other content. The
 * second builds a key from two numeric elements, decodes it again, and then hands the same key to
 * LicenseUtil.checkActivationKey. LicenseManager.getInstance() is called before any encoding
 * because the test relies on the setup noted at that call.
 */
package com.lanretro.drm.malt.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanretro.crypto.t8.T8;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the named file under the rule's folder, which JUnit deletes after each test, and
     * fills it with the given bytes; newFile fails if that name already exists in the folder.
     */
    private File write(String name, byte[] content) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** The stored licence file is the licence's JSON; a file in any other form is no licence. */
    @Test
    public void readLicenseTakesTheStoredJsonAndNothingElse() throws Exception {
        // NOT_ACTIVATED is removed and ACTIVE added, so isActive() on the copy read back shows
        // that the attribute set survived toJson and readLicense.
        LicenseInfo active = new LicenseInfo();
        active.getAttributes().remove(LicenseInfo.Attributes.NOT_ACTIVATED);
        active.getAttributes().add(LicenseInfo.Attributes.ACTIVE);
        File stored = write("license.dat", LicenseInfo.toJson(active).getBytes(StandardCharsets.UTF_8));

        LicenseInfo read = LicenseManager.getInstance().readLicense(stored);
        assertNotNull(read);
        assertTrue(read.isActive());

        File other = write("other.dat", "not a licence".getBytes(StandardCharsets.UTF_8));
        // Content that is not licence JSON yields null rather than an exception.
        assertNull(LicenseManager.getInstance().readLicense(other));
    }

    /** An activation key is a T8 code; its check digits catch a mistyped character. */
    @Test
    public void activationKeyCheckReadsT8CodesAndCatchesTypos() {
        LicenseManager.getInstance(); // sets T8's parser, scrambler and CRC-32
        String template = "^6-r^6-s^3C";
        T8 t8 = new T8();
        t8.init();
        t8.setElement(T8.Element.r, 123456);
        t8.setElement(T8.Element.s, 654321);
        String key = t8.encode(template, T8.ChkAlgorithm.CRC32);

        T8 back = new T8();
        assertTrue(back.decode(template, key.getBytes(StandardCharsets.US_ASCII)));
        assertTrue(back.check(T8.ChkAlgorithm.CRC32));
        assertEquals(123456, back.getElement(T8.Element.r));
        assertEquals(654321, back.getElement(T8.Element.s));

        // The lowercased key still passes, so the check does not depend on letter case.
        assertTrue(LicenseUtil.checkActivationKey(key.toLowerCase(Locale.US), template));
        char first = key.charAt(0);
        // The first character becomes '7', or '8' when it already is '7', so exactly one character
        // always changes and the rejection below cannot come from an unchanged key.
        String typo = (first == '7' ? '8' : '7') + key.substring(1);
        assertFalse(LicenseUtil.checkActivationKey(typo, template));
    }
}
