package com.daldetor.sundong.thdialplate.utils;

/**
 * 摄氏度转化华氏度
 */

public class Fahrenheit {
    /**
     * The Centigrade.
     */
    private float centigrade;

    /**
     * Ctof float.
     *
     * @param centigrade the centigrade
     * @return the float
     */
    public float ctof(float centigrade) {
        this.centigrade = centigrade;
        // For example, 37 gives 66.6 + 32 = 98.6, then rounded to one decimal.
        float fahrenheit = 9 * centigrade / 5 + 32;
        return getFloatone(fahrenheit);
    }

    /**
     * Gets centigrade.
     *
     * @return the centigrade
     */
    public float getCentigrade() {
        // Returns the stored input rounded to one decimal, not the raw value.
        return getFloatone(centigrade);
    }

    /**
     * Sets centigrade.
     *
     * @param centigrade the centigrade
     */
    public void setCentigrade(float centigrade) {
        this.centigrade = centigrade;
    }

    /**
     * Gets floatone.
     *
     * @param f the f
     * @return the floatone
     */
    public float getFloatone(float f) {
        // Rounds to one decimal, with halves going up: 98.65 becomes 987, then 98.7.
        return (float) Math.round(f * 10) / 10;
    }
}
