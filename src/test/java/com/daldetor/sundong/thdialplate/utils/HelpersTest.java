/*
 * Plain JUnit checks of the helper math. Feels-like values come back as whole degrees, and unit
 * conversions round to one decimal, compared exactly. For example, ftoc(100) = 37.78 becomes 37.8,
 * and ctof(0.25) = 32.45 becomes 32.5.
 */
package com.daldetor.sundong.thdialplate.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpersTest {
    @Test
    public void feelsLikeTakesEachHeatIndexBranchAndTruncates() {
        CalculateSendible sendible = new CalculateSendible();
        assertEquals(69, sendible.calculate(70, 50));
        assertEquals(94, sendible.calculate(90, 50));
        assertEquals(88, sendible.calculate(95, 5));
        assertEquals(89, sendible.calculate(80, 100));
        assertEquals(-18, sendible.calculate(-10, 50));
    }

    @Test
    public void conversionsRoundToOneDecimal() {
        assertEquals(37.8f, new Centigrade().ftoc(100), 0);
        assertEquals(-17.8f, new Centigrade().ftoc(0), 0);
        assertEquals(98.6f, new Fahrenheit().ctof(37), 0);
        assertEquals(32.5f, new Fahrenheit().ctof(0.25f), 0);
    }
}
