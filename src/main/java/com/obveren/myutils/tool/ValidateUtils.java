package com.obveren.myutils.tool;

public class ValidateUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile.matches("1\\d{10}");
    }
}
