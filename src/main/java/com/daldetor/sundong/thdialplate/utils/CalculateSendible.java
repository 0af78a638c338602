package com.daldetor.sundong.thdialplate.utils;

/**
 * Heat Index:
 * if 80 <= T <=112 and  HR<=13,  HI = HI-((13-HR)/4)*SQRT((17-ABS(T-95))/17)
 * if 80 <= T <=87  and HR >85  HI = HI+ ((HR-85)/10) * ((87-T)/5)
 * <p>
 * HI formula
 * HI = -42.379+2.04901523T+10.14333127R-
 * .22475541TR-6.83783*10^-3*T^2-5.481717*10^-2*R^2+
 * 1.22874*10^-3*T^2R+8.5282*10^-4*TR^2-
 * 1.99*10^-6*T^2R^2
 * </p>
 */

public class CalculateSendible {
    /**
     * 温度
     */
    private double temp;
    /**
     * 湿度
     */
    private double humi;

    /**
     * Calculate int.
     *
     * @param temp 温度
     * @param humi 湿度
     * @return int int
     */
    public int calculate(double temp, double humi) {
        // The last inputs are kept so the getters return them.
        this.temp = temp;
        this.humi = humi;
        // Rough first estimate. For example, temp 70 and humi 50 give 0.5*(61+70+2.4+4.7) = 69.05,
        // so 69 is returned.
        Double hi = 0.5 * (61.0 + temp + ((temp - 68.0) * 1.2) + (0.094 * humi));
        // Only estimates of 80 or more are replaced by the regression and its two humidity
        // corrections.
        if (hi >= 80) {
            hi = -42.379 + 2.04901523 * temp + 10.14333127 * humi - 0.22475541 * temp * humi
                    - 6.83783 * Math.pow(10, -3) * Math.pow(temp, 2) - 5.481717
                    * Math.pow(10, -2) * Math.pow(humi, 2) + 1.22874 * Math.pow(10, -3)
                    * Math.pow(temp, 2) * humi + 8.5282 * Math.pow(10, -4) * temp
                    * Math.pow(humi, 2) - 1.99 * Math.pow(10, -6) * Math.pow(temp, 2)
                    * Math.pow(humi, 2);
            if (humi <= 13 && 80 <= temp && temp <= 112) {
                Double adjustment = ((13 - humi) / 4) * Math.sqrt((17 - Math.abs(temp - 95)) / 17);
                hi = hi - adjustment;
            } else if (humi > 85 && temp >= 80 && temp <= 87) {
                // (HR-85)/10 * (87-T)/5 from the class formula, folded into a single division by
                // 50.
                Double adjustment = ((humi - 85) * (87 - temp)) / 50;
                hi = hi + adjustment;
            }
        }
        // Cuts the decimal text at the dot, so the value truncates toward zero: 69.05 gives 69 and
        // -3.7 gives -3.
        return Integer.valueOf(String.valueOf(hi).substring(0, String.valueOf(hi).lastIndexOf(".")));
    }

    /**
     * Gets temp.
     *
     * @return the temp
     */
    public double getTemp() {
        return temp;
    }

    /**
     * Sets temp.
     *
     * @param temp the temp
     */
    public void setTemp(double temp) {
        this.temp = temp;
    }

    /**
     * Gets humi.
     *
     * @return the humi
     */
    public double getHumi() {
        return humi;
    }

    /**
     * Sets humi.
     *
     * @param humi the humi
     */
    public void setHumi(double humi) {
        this.humi = humi;
    }
}
