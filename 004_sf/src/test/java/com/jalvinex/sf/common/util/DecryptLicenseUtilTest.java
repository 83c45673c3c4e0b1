/*
 * Checks that an empty or null license key gives an empty result and that a key is accepted only
 * with a signature that verifies. It also checks the label used for the ALM_PRO user count.
 */
package com.jalvinex.sf.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;

public class DecryptLicenseUtilTest {

    /**
     * Writes two lowercase hex digits per byte, negative bytes included: 10 gives "0a" and -1
     * gives "ff".
     */
    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void onlyAKeySignedWithTheVendorsKeyIsRead() throws Exception {
        assertEquals("", DecryptLicenseUtil.decryptLicenseKey(""));
        assertEquals("", DecryptLicenseUtil.decryptLicenseKey(null));

        byte[] license = "ALM_PRO=1000:ExpirationDate=2099-12-31".getBytes(StandardCharsets.UTF_8);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
        generator.initialize(1024);
        KeyPair forger = generator.generateKeyPair();
        Signature signature = Signature.getInstance("SHA1withDSA");
        signature.initSign(forger.getPrivate());
        signature.update(license);
        // The key is built here as a prefix, the hex signature, the letter I, and then the hex
        // license text.
        String forged = "license:" + hex(signature.sign()) + "I" + hex(license);
        // A signature made with a key pair generated in the test fails with
        // GeneralSecurityException, and so does a one-byte signature.
        assertThrows(GeneralSecurityException.class, () -> DecryptLicenseUtil.decryptLicenseKey(forged));
        assertThrows(GeneralSecurityException.class, () -> DecryptLicenseUtil.decryptLicenseKey("license:00I" + hex(license)));
        assertEquals("RegisteredNumAlmProUsers", LicenseUtilConstants.getLicenseRegisteredCountLabel(LicenseType.ALM_PRO));
    }
}
