/*
 * Unit test of MobileValidator.isMobile: an eleven-digit number starting with 1 passes, while ten
 * digits, or eleven digits starting with 2, fail.
 */
package cn.dorlalor.app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MobileValidatorTest {

    @Test
    public void acceptsElevenDigitsStartingWithOne() {
        assertTrue(MobileValidator.isMobile("13812345678"));
    }

    @Test
    public void rejectsShortNumberAndWrongPrefix() {
        assertFalse(MobileValidator.isMobile("1381234567"));
        assertFalse(MobileValidator.isMobile("23812345678"));
    }
}
