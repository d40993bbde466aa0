package com.cysatro.live.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ValidationTest {

    @Test
    public void mobileNumbers() {
        assertTrue(PhoneUtil.isMobileNO("13800138000"));
        assertTrue(PhoneUtil.isMobileNO("19912345678"));
        for (String bad : new String[]{null, "", "12800138000", "1380013800", "138001380001", "1380013800a", "23800138000"}) {
            assertFalse(bad, PhoneUtil.isMobileNO(bad));
        }
    }

    @Test
    public void idNumbersNeedDateAndCheckDigit() {
        assertTrue(CommonUtil.personIdValidation("11010519491231002X"));
        assertTrue(CommonUtil.personIdValidation("11010519491231002x"));
        assertTrue(CommonUtil.personIdValidation("440304199005201237"));
        for (String bad : new String[]{null, "", "110105194912310021", "440304199005201238", "44030419900520123",
                "440304199002301232", "4403041990052012X7"}) {
            assertFalse(bad, CommonUtil.personIdValidation(bad));
        }
    }
}
