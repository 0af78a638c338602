package com.daldetor.sundong.thdialplate.utils;

/**
 * 华氏度转摄氏度
 */

public class Centigrade {
    /**
     * The Fahrenheit.
     */
    private float fahrenheit;

    /**
     * Ftoc float.
     *
     * @param fahrenheit the fahrenheit
     * @return the float
     */
    public float ftoc(float fahrenheit) {
        this.fahrenheit = fahrenheit;
        // For example, 100 gives 37.777..., which is returned as 37.8.
        float centigrade = (fahrenheit - 32) * 5 / 9;
        return getFloatone(centigrade);
    }

    /**
     * Gets fahrenheit.
     *
     * @return the fahrenheit
     */
    public float getFahrenheit() {
        // Returns the stored input rounded to one decimal, not the raw value.
        return getFloatone(fahrenheit);
    }

    /**
     * Sets fahrenheit.
     *
     * @param fahrenheit the fahrenheit
     */
    public void setFahrenheit(float fahrenheit) {
        this.fahrenheit = fahrenheit;
    }

    /**
     * Gets floatone.
     *
     * @param f the f
     * @return the floatone
     */
    public float getFloatone(float f) {
        // Rounds to one decimal, with halves going up: 37.777 becomes 378, then 37.8.
        return (float) Math.round(f * 10) / 10;
    }

}
