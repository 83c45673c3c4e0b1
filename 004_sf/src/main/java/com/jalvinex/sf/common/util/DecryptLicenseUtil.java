package com.jalvinex.sf.common.util;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;

/**
 * Utility class for reading signed license keys. The class uses a DSA public key to verify the signature.
 */
public class DecryptLicenseUtil
{

    /**
     * Public value that, with P, Q and G from LicenseUtilConstants, forms the verification key.
     * Changing any one of them makes every existing license fail verification.
     */
    private static final String PARAM_Y = "8822033253236190487279191524485" +
    "3844257082292072358794425683521145077395627792499037932741532207017391" +
    "9718293659832055136299382835166674506949407869037121383881797074582637" +
    "6749810281230821908504419454081920828349466954425711150635839026361003" +
    "8090146598704693243498621226468813428357793272190299347696089584233";

    /**
     * Decrypts an encrypted string using information defined in this class.
     * 
     * @param encryptedLicenseKey
     *            String
     * @return String decrypted text
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws InvalidKeyException
     * @throws SignatureException
     */
    public static String decryptLicenseKey(
            String encryptedLicenseKey)
            throws NoSuchAlgorithmException,
                InvalidKeySpecException,
                InvalidKeyException,
                SignatureException
    {
        // Null or empty input returns "" with no signature check.
        String decrypted = "";

        if (!isEmpty(encryptedLicenseKey))
        {
            // Only text after the last ":" is used. With no ":", lastIndexOf gives -1 and the
            // whole string is taken, so "abc:12I34" yields "12I34".
            int encryptedStartIndex = encryptedLicenseKey.lastIndexOf(LicenseUtilConstants.DELIM) + 1;
            String encrypted = encryptedLicenseKey.substring(encryptedStartIndex).trim();

            KeyFactory keyFactory = KeyFactory.getInstance(LicenseUtilConstants.ALGORITHM);
            DSAPublicKeySpec keySpec = new DSAPublicKeySpec(new BigInteger(PARAM_Y),
                    new BigInteger(LicenseUtilConstants.PARAM_P),
                    new BigInteger(LicenseUtilConstants.PARAM_Q),
                    new BigInteger(LicenseUtilConstants.PARAM_G));
            DSAPublicKey publicKey = (DSAPublicKey) keyFactory.generatePublic(keySpec);
            // The returned text is the signed license bytes read as UTF-8.
            decrypted = new String(decrypt(encrypted, LicenseUtilConstants.ALGORITHM_SIGN, publicKey),
                    StandardCharsets.UTF_8);
        }

        return decrypted;
    }

    /**
     * Verifies the signature of the encrypted text and returns the license part
     * 
     * @param encryptedText
     *            String
     * @param algorithm
     *            String
     * @param key
     *            PublicKey
     * @return byte [] decrypted text in byte array
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws SignatureException
     */
    private static byte[] decrypt(
            String encryptedText,
            String algorithm,
            PublicKey key)
            throws NoSuchAlgorithmException,
                InvalidKeyException,
                SignatureException
    {
        // Expects "<signature hex>I<license hex>". With fewer than two parts, the index below
        // throws ArrayIndexOutOfBoundsException, and parts after the second are ignored.
        String[] licenseStrings = encryptedText.split(LicenseUtilConstants.ENCRYPTED_DELIM);
        byte[] signBytes = stringToBytes(licenseStrings[0]);
        byte[] licenseBytes = stringToBytes(licenseStrings[1]);

        Signature signature = Signature.getInstance(algorithm);
        signature.initVerify(key);
        // The signature covers the license bytes, which are returned unchanged only on a match. A
        // mismatch is reported as InvalidKeyException.
        signature.update(licenseBytes);
        boolean result = signature.verify(signBytes);
        if (!result)
        {
            throw new InvalidKeyException("Failed to verify signature.");
        }
        return licenseBytes;
    }

    /**
     * Converts a hex string into byte array
     * 
     * @param string
     *            String
     * @return byte []
     */
    private static byte[] stringToBytes(
            String string)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Two hex digits per byte, in either case, so "0aFF" gives 0x0A, 0xFF. An odd length makes
        // the last substring throw StringIndexOutOfBoundsException.
        for (int i = 0; i < string.length(); i = i + 2)
        {
            int b = Integer.parseInt(string.substring(i, i + 2), 16);
            bytes.write(b);
        }

        return bytes.toByteArray();
    }

    /**
     * Checks whether a String is empty.
     * 
     * @param s
     *            String
     * @return boolean
     */
    public static boolean isEmpty(
            String s)
    {
        return ((s == null) || (s.length() == 0));
    }
}
