/*
 * Holds the DSA key parameters, delimiters and map keys that DecryptLicenseUtil and other license
 * code use to read signed license strings. A static block maps each license type value to the key
 * name under which its registered user count is stored.
 */
package com.jalvinex.sf.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Constants declaration class
 */
public class LicenseUtilConstants {

    /**
     * KeyFactory algorithm name used to build the public key.
     */
    public static final String ALGORITHM = "DSA";
    /**
     * Signature algorithm name passed to Signature.getInstance for verification.
     */
    public static final String ALGORITHM_SIGN = "SHA/DSA";
    /**
     * P, Q and G are passed with the key's Y value into DSAPublicKeySpec; changing any of them
     * makes every existing signature fail.
     */
    public static final String PARAM_P =
            "179694889004968756579895152684198883212619606959399633548813960712249555191655009812890686889827347603360416551622338970996198385185698893982897734632566593222965190314759672923641171393076006173904484469178276433276634831907901358872525317755692315738990519729440075550357668176460857903491296672070007427939";
    public static final String PARAM_G =
            "76144743720258668703519907032923721587330510303820167552384699149336395838032241600552290945469754070229421170001487155444122102144174005329583489063717502290159255715257718411038497228905185599083323612320556632885786770407622190544457925334208408783265364407129925719616976824938057302764256765647691013901";
    public static final String PARAM_Q = "1306665940094189388007938212683850296280265611837";
    /**
     * String.split treats this as a regex; a single letter matches literally, and the text before
     * it is the signature hex and after it the license hex.
     */
    public static final String ENCRYPTED_DELIM = "I";
    /**
     * The text after the last colon is the signed part; with no colon lastIndexOf gives -1, so the
     * whole string is used.
     */
    public static final String DELIM = ":";
    public static final String LICENSE_TYPE_ALM_ESSENTIALS = "ALM_ESSENTIALS";
    public static final String LICENSE_TYPE_ALM_PRO = "ALM_PRO";
    public static final String LICENSE_TYPE_SCM = "SCM";
    public static final String LICENSE_TYPE_DELIM = "=";
    /**
     * Equals 1, the length of "=".
     */
    public static final int DELIM_LENGTH = LICENSE_TYPE_DELIM.length();

    public static final String MAP_REGISTERED_NUM_ALM_ESSENTIALS_USERS =
            "RegisteredNumAlmEssentialsUsers";
    public static final String MAP_REGISTERED_NUM_ALM_PRO_USERS =
            "RegisteredNumAlmProUsers";
    public static final String MAP_REGISTERED_NUM_SCM_USERS =
            "RegisteredNumScmUsers";
    public static final String MAP_REGISTERED_MACHINE_IDENTIFIER =
            "RegisteredMachineIdentifier";
    public static final String MAP_REGISTERED_TO = "RegisteredTo";
    public static final String MAP_EXPIRATION_DATE = "ExpirationDate";
    /**
     * Resolves to "10".
     */
    public static final String DEFAULT_ALM_USER_LIMIT = Integer.toString(10);
    public static final String DEFAULT_USER_LIMIT = "0";
    private static Map<String, String> licenseRegisteredMap;

    static {
        licenseRegisteredMap = new HashMap<String, String>();
        licenseRegisteredMap.put(LICENSE_TYPE_ALM_ESSENTIALS,
                MAP_REGISTERED_NUM_ALM_ESSENTIALS_USERS);
        licenseRegisteredMap.put(LICENSE_TYPE_ALM_PRO,
                MAP_REGISTERED_NUM_ALM_PRO_USERS);
        licenseRegisteredMap.put(LICENSE_TYPE_SCM, MAP_REGISTERED_NUM_SCM_USERS);
    }

    /**
     * Gets the registered user count map key for a license type
     * 
     * @param type
     *            LicenseType
     * @return License value map key
     */
    public static String getLicenseRegisteredCountLabel(
        LicenseType type)
    {
        // Returns null for a type value with no entry, and throws NullPointerException when type
        // is null.
        return licenseRegisteredMap.get(type.getValue());
    }
}
