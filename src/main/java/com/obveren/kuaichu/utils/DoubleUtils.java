package com.obveren.kuaichu.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Rounds to at most two decimal places through the string form, e.g. 3.14159 becomes 3.14.
 */
public class DoubleUtils {
    public static double fomatDouble(double b){
        DecimalFormat format = new DecimalFormat("#.00");
        String s = format.format(b);
        BigDecimal p = new BigDecimal(s);
        double b1 = p.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        return b1;
    }
    /**
     * Same rounding for text input; a null or non-numeric string throws from parseDouble.
     */
    public static double fomatString(String b){
        DecimalFormat format = new DecimalFormat("#.00");
        String s = format.format(Double.parseDouble(b));
        BigDecimal p = new BigDecimal(s);
        double b1 = p.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        return b1;
    }
}
