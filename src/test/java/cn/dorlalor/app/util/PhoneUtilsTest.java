/*
 * Checks that PhoneUtils.formatMobile keeps the first three and last four digits and stars the
 * four between.
 */
package cn.dorlalor.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PhoneUtilsTest {

    @Test
    public void formatMobileMasksMiddleFourDigits() {
        assertEquals("138****5678", PhoneUtils.formatMobile("13812345678"));
    }
}
