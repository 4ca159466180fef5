/*
 * Checks IDcardUtils on 18- and 15-character identity numbers. validateIdCard18 needs both a right
 * check character and a real calendar date. validateCard also takes the 15-digit form. The birth
 * date and the gender are read out of either form.
 */
package com.galdarix.intelligent_community.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDcardUtilsTest {

    @Test
    public void eighteenCharactersNeedTheChecksumAndARealBirthDate() {
        // The birth date sits in characters 7 to 14 (19900307 here), and the last character is the
        // check; a check character X passes in upper or lower case.
        assertTrue(IDcardUtils.validateIdCard18("110101199003071233"));
        assertTrue(IDcardUtils.validateIdCard18("11010519491231002X"));
        assertTrue(IDcardUtils.validateIdCard18("11010519491231002x"));
        assertFalse(IDcardUtils.validateIdCard18("110101199003071234"));   // wrong check digit
        assertFalse(IDcardUtils.validateIdCard18("110101199002301236"));   // 30 February, checksum right
        assertFalse(IDcardUtils.validateIdCard18("11010119900307123"));    // 17 characters
        // An X anywhere but the check position fails.
        assertFalse(IDcardUtils.validateIdCard18("1101011990030712X3"));
    }

    @Test
    public void validateCardAlsoTakesTheFifteenDigitForm() {
        assertTrue(IDcardUtils.validateCard("110101900307123"));
        // The 15-digit form has a two-digit year and no check character: 900230 is 30 February
        // 1990, so it fails, and a letter at its end fails too.
        assertFalse(IDcardUtils.validateCard("110101900230123"));
        assertFalse(IDcardUtils.validateCard("11010190030712X"));
        // An 18-character number given to validateCard gets the same checksum test as
        // validateIdCard18.
        assertTrue(IDcardUtils.validateCard("110101199003071233"));
        assertFalse(IDcardUtils.validateCard("110101199003071234"));
    }

    @Test
    public void birthAndGenderComeFromTheNumber() {
        assertEquals("19900307", IDcardUtils.getBirthByIdCard("110101199003071233"));
        assertEquals("19900307", IDcardUtils.getBirthByIdCard("110101900307123"));
        // Gender follows the sequence digit just before the check character: 3 gives M, while 4
        // and 2 give F; in the 15-digit form the last digit, 3, gives M.
        assertEquals("M", IDcardUtils.getGenderByIdCard("110101199003071233"));
        assertEquals("F", IDcardUtils.getGenderByIdCard("110101199003071241"));
        assertEquals("F", IDcardUtils.getGenderByIdCard("11010519491231002X"));
        assertEquals("M", IDcardUtils.getGenderByIdCard("110101900307123"));
    }
}
