package com.zenranex.joy;

/**
 * joyCode values shared by the modules' JSON results.
 */
public class Joy {
    public static final int SUCCESS = 1;
    public static final int INIT_FAIL = 2;
    public static final int CANCELED = 4;
}
