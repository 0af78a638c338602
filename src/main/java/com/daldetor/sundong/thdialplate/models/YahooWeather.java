/*
 * Holds one weather reading as five strings: temperature, unit, high, low and humidity. Each field
 * is set through its own setter and read back through a plain getter. Nothing is parsed, checked
 * or defaulted, so a getter returns null until its setter has run.
 */
package com.daldetor.sundong.thdialplate.models;

/**
 * The weather read from the weather service's reply, as text.
 */
public class YahooWeather {
    private String temperature;
    private String unit;
    private String high;
    private String low;
    private String humidity;

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }
}
