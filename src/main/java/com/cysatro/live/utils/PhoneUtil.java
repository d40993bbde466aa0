package com.cysatro.live.utils;

/**
 * Phone number checks.
 */
public class PhoneUtil {

    /**
     * A mainland mobile number: 11 digits, a 1 and then 3 to 9.
     */
    public static boolean isMobileNO(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }
}
