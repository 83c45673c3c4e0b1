/*
 * Defines the userAccountControl bit flags, tests for two of them, and builds LDAP
 * extensible-match filter strings that compare the attribute against a combined mask.
 */
package net.lanmeno.util;

/**
 * Both useful colums and control flags available for userAccountControl.
 * 
 * The userAccountControl flags are bitwise values.
 */
public final class UserAccountControl {

    /**
     * Attribute name placed at the start of every filter built below.
     */
    public static final String id = "userAccountControl";

    public static final int SCRIPT = 0x0001;
    public static final int ACCOUNT_DISABLE = 0x0002;
    public static final int HOMEDIR_REQUIRED = 0x0008;
    public static final int LOCKOUT = 0x0010;
    public static final int PASSWD_NOTREQD = 0x0020;
    public static final int PASSWD_CANT_CHANGE = 0x0040;
    public static final int ENCRYPTED_TEXT_PASSWORD_ALLOWED = 0x0080;
    public static final int TEMP_DUPLICATE_ACCOUNT = 0x00000100;
    public static final int NORMAL_ACCOUNT = 0x00000200;
    public static final int INTERDOMAIN_TRUST_ACCOUNT = 0x00000800;
    public static final int WORKSTATION_TRUST_ACCOUNT = 0x00001000;
    public static final int SERVER_TRUST_ACCOUNT = 0x00002000;
    public static final int DONT_EXPIRE_PASSWD = 0x00010000;
    public static final int MNS_LOGON_ACCOUNT = 0x00020000;
    public static final int SMARTCARD_REQUIRED = 0x00040000;
    public static final int TRUSTED_FOR_DELEGATION = 0x00080000;
    public static final int NOT_DELEGATED = 0x00100000;
    public static final int USE_DES_KEY_ONLY = 0x00200000;
    public static final int DONT_REQUIRE_PREAUTH = 0x00400000;
    public static final int PASSWORD_EXPIRED = 0x00800000;
    public static final int TRUSTED_TO_AUTHENTICATE_FOR_DELEGATION = 0x01000000;
    public static final int NO_AUTH_DATA_REQUIRED = 0x02000000;
    public static final int PARTIAL_SECRETS_ACCOUNT = 0x04000000;

    public static final String LDAP_MATCHING_RULE_BIT_AND = "1.2.840.113556.1.4.803"; // :=
    public static final String LDAP_MATCHING_RULE_BIT_OR = "1.2.840.113556.1.4.804"; // :=

    /**
     * Example: bits 514 is 512 | 2, so both isAccountDisabled and isNormalAccount return true.
     */
    public static final boolean isAccountDisabled(int bits) {
	return 0 != (bits & ACCOUNT_DISABLE);
    }

    public static final boolean isNormalAccount(int bits) {
	return 0 != (bits & NORMAL_ACCOUNT);
    }

    /**
     * ORs all flags into one mask and applies the bitwise AND matching rule, which matches entries
     * that have every mask bit set.
     */
    public static final String AND(int... args) {
	return filter(id, LDAP_MATCHING_RULE_BIT_AND, args);
    }

    /**
     * Builds the same mask, but the bitwise OR rule matches entries that have any of the mask bits
     * set.
     */
    public static final String OR(int... args) {
	return filter(id, LDAP_MATCHING_RULE_BIT_OR, args);
    }

    /**
     * Example: AND(ACCOUNT_DISABLE, NORMAL_ACCOUNT) gives mask 514 and "userAccountControl:" +
     * LDAP_MATCHING_RULE_BIT_AND + ":=514"; with no arguments the mask is 0. The result has no
     * enclosing parentheses, so callers add them when embedding it in a filter.
     */
    private static String filter(String name, String rule, int... args) {
	int mask = 0;
	for (int i = 0; i < args.length; i++)
	    mask |= args[i];
	return name + ':' + rule + ":=" + mask;
    }
}
