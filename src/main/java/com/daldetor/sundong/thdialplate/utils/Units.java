package com.daldetor.sundong.thdialplate.utils;

/**
 * The type Units.
 */
public class Units {
    /**
     * The constant MIN_DIST.
     */
    public static final float MIN_DIST = 1000;

    /**
     * The constant MIN_TIME.
     */
    public static final int MIN_TIME = 1000 * 60 * 60;//1h
    /**
     * The constant UNITC.
     */
    public static final String UNITC = "℃";
    /**
     * The constant UNITF.
     */
    public static final String UNITF = "℉";
    /**
     * The constant PERCENT.
     */
    public static final String PERCENT = "%";
}
