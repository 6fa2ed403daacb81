/*
 * Adds, subtracts, multiplies, divides and truncates doubles through BigDecimal. Each value goes
 * through String.valueOf first, so BigDecimal sees its short decimal form instead of its binary
 * expansion: mul(0.1, 0.2) gives 0.02 rather than 0.020000000000000004.
 */
package me.lorsalix.klringexchange.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DoubleUtils {
    public static double mul(double a, double b) {
        BigDecimal b1 = new BigDecimal(String.valueOf(a));
        BigDecimal b2 = new BigDecimal(String.valueOf(b));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Result is rounded half up to two places: divide(1, 3) is 0.33 and divide(2, 3) is 0.67. A
     * divisor of zero throws ArithmeticException.
     */
    public static BigDecimal divide(double a, double b) {
        BigDecimal b1 = new BigDecimal(String.valueOf(a));
        BigDecimal b2 = new BigDecimal(String.valueOf(b));
        return b1.divide(b2, scaleTable[0],
                RoundingMode.HALF_UP);
    }

    /**
     * Holds the single fixed scale used by divide.
     */
    private static int[] scaleTable;

    static {
        initScaleTable();
    }

    private static void initScaleTable() {
        scaleTable = new int[1];
        scaleTable[0] = 2;
    }

    /**
     * RoundingMode.DOWN truncates toward zero: getFormat(1.239, 2) is 1.23 and getFormat(-1.239,
     * 2) is -1.23.
     */
    public static double getFormat(double a, int scale) {
        BigDecimal b1 = new BigDecimal(String.valueOf(a));
        return b1.setScale(scale,
                RoundingMode.DOWN).doubleValue();
    }

    public static double addDouble(double a, double b) {
        BigDecimal b1 = new BigDecimal(String.valueOf(a));
        BigDecimal b2 = new BigDecimal(String.valueOf(b));
        return b1.add(b2).doubleValue();
    }

    public static double subDouble(double a, double b) {
        BigDecimal b1 = new BigDecimal(String.valueOf(a));
        BigDecimal b2 = new BigDecimal(String.valueOf(b));
        return b1.subtract(b2).doubleValue();
    }
}
