package com.obveren.kuaichu.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Rounds to at most two decimal places through the string form, e.g. 3.14159 becomes 3.14. The
 * string form always uses a point, whatever the device's locale, so BigDecimal can read it.
 */
public class DoubleUtils {
    public static double fomatDouble(double value){
        DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        String formatted = format.format(value);
        BigDecimal decimal = new BigDecimal(formatted);
        return decimal.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
    }
    /**
     * Same rounding for text input; a null or non-numeric string throws from parseDouble.
     */
    public static double fomatString(String value){
        DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        String formatted = format.format(Double.parseDouble(value));
        BigDecimal decimal = new BigDecimal(formatted);
        return decimal.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
    }
}
