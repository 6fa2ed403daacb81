/*
 * Checks that DoubleUtils adds, subtracts, multiplies, divides and rounds without binary
 * floating-point error; for example, 0.1 + 0.2 gives exactly 0.3.
 */
package me.lorsalix.klringexchange.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class DoubleUtilsTest {
    @Test
    void helpersKeepDecimalArithmeticExact() {
        assertEquals(0.3, DoubleUtils.addDouble(0.1, 0.2));
        assertEquals(0.1, DoubleUtils.subDouble(0.3, 0.2));
        assertEquals(0.06, DoubleUtils.mul(0.2, 0.3));
        // divide returns a BigDecimal with two places here, so 1 / 3 gives 0.33.
        assertEquals(new BigDecimal("0.33"), DoubleUtils.divide(1, 3));
        assertEquals(new BigDecimal("1.01"), DoubleUtils.divide(1.005, 1));
        assertEquals(1.234, DoubleUtils.getFormat(1.23456, 3));
        assertEquals(0.29, DoubleUtils.getFormat(0.29, 2));
    }
}
