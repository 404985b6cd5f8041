package com.zenranex.joy;

/**
 * Which payment a MyCard result belongs to.
 */
public class JoySdkPayId {
    public static final int PAY_GOOGLE_PLAY = 1;
    public static final int PAY_MY_CARD = 2;
    public static final int MYCARD_REMIND = 3;
}
