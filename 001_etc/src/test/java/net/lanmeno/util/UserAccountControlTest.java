/*
 * Checks the account-control helpers: testing one flag inside a combined value, and the text of
 * search filters built from several flags.
 */
package net.lanmeno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UserAccountControlTest {

    @Test
    public void flagsAreTestedBitwise() {
        // Each flag stays testable after OR-ing, so the combined value counts as both disabled and
        // normal, while either flag alone fails the other's test.
        int disabledUser = UserAccountControl.NORMAL_ACCOUNT | UserAccountControl.ACCOUNT_DISABLE;
        assertTrue(UserAccountControl.isAccountDisabled(disabledUser));
        assertTrue(UserAccountControl.isNormalAccount(disabledUser));
        assertFalse(UserAccountControl.isAccountDisabled(UserAccountControl.NORMAL_ACCOUNT));
        assertFalse(UserAccountControl.isNormalAccount(UserAccountControl.ACCOUNT_DISABLE));
    }

    @Test
    public void filtersOrTheFlagsIntoOneMask() {
        // AND and OR both fold their flags into one number, the bitwise OR of the flags; only the
        // rule identifier in the filter text differs.
        assertEquals("userAccountControl:1.2.840.113556.1.4.803:=18",
                UserAccountControl.AND(UserAccountControl.ACCOUNT_DISABLE, UserAccountControl.LOCKOUT));
        assertEquals("userAccountControl:1.2.840.113556.1.4.804:=8388610",
                UserAccountControl.OR(UserAccountControl.ACCOUNT_DISABLE, UserAccountControl.PASSWORD_EXPIRED));
    }
}
