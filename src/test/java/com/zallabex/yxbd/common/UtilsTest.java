/*
 * Checks the input rules in Utils by pairing accepted values with near misses.
 */
package com.zallabex.yxbd.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void phoneNumbersAreElevenDigitsStartingWithOne() {
        assertTrue(Utils.checkPhoneNumber("13912345678"));
        // Rejected: a wrong first digit, only ten digits, and a letter in the last place.
        assertFalse(Utils.checkPhoneNumber("23912345678"));
        assertFalse(Utils.checkPhoneNumber("1391234567"));
        assertFalse(Utils.checkPhoneNumber("1391234567a"));
    }

    @Test
    public void passwordsFollowTheRuleTheErrorTextStates() {
        assertTrue(Utils.checkPassword("abc123"));
        assertTrue(Utils.checkPassword("abcdefgh12345678"));
        // Five and seventeen characters fall just outside the accepted 6 to 16, and a space is
        // refused.
        assertFalse(Utils.checkPassword("abc12"));
        assertFalse(Utils.checkPassword("abcdefgh123456789"));
        assertFalse(Utils.checkPassword("abc 123"));
    }

    @Test
    public void cardNumbersAndCodesAreDigitsOfAnyLength() {
        assertTrue(Utils.isInt("6222020200112233445"));
        assertTrue(Utils.isInt("123456"));
        assertFalse(Utils.isInt("6222 0202"));
        // An empty string is not a number here, and neither is one with a space.
        assertFalse(Utils.isInt(""));
    }

    @Test
    public void amountsHaveAtMostTheGivenDecimals() {
        assertTrue(Utils.checkDecimalLength("100", 2));
        assertTrue(Utils.checkDecimalLength("100.25", 2));
        // Three decimals exceed the limit of 2, while a value with no decimal point is accepted.
        assertFalse(Utils.checkDecimalLength("100.255", 2));
    }
}
