/*
 * Integer request codes grouped by purpose: init, login, share and social queries, and payment
 * results.
 */
package com.zenranex.joy;

/**
 * Request codes JoySdk reports to JoySdkListener; each value is distinct. The game reads 236 as a
 * Facebook share and 239 as a Facebook invite.
 */
public class JoySdkReqCode {
    public static final int INIT_NETWORK = 170;
    public static final int INIT_GOOGLEPAY = 172;

    /**
     * Login codes run from 180 to 190; for example, a Facebook login reports 183 and a Google
     * games login reports 190.
     */
    public static final int LOGIN_QUICK = 180;
    public static final int LOGIN_FACEBOOK = 183;
    public static final int LOGIN_GOOGLE_PLAY = 184;
    public static final int LOGIN_TWITER = 186;
    public static final int LOGIN_GOOGLE_PLUS = 187;
    public static final int LOGIN_GOOGLE_GAME = 190;

    public static final int FBSHAREFEED = 230;
    public static final int FBSHAREBITMAP = 231;
    public static final int FBSHAREIMAGEURL = 232;
    public static final int FBSHAREGAME = 233;
    public static final int FBSHARELINK = 236;
    public static final int FBINVITEID = 239;
    public static final int FBGETMY = 260;
    public static final int FBGETFRIEND = 261;
    public static final int FBGETMYAPPLOCATIONFRIENDINFO = 262;
    public static final int TWITTERLINKSHARED = 270;
    public static final int GOOGLEPLUSLINKSHARED = 280;
    public static final int GOOGLEPLUSPHOTOSHARED = 281;

    /**
     * The payment codes sit in the 240s and 250s, between the Facebook 230s and the social-query
     * 260s, which keeps every value distinct across groups.
     */
    public static final int PAY_QUERY_SKU_SUCCESS = 240;
    public static final int PAY_QUERY_SKU_FAILED = 241;
    public static final int MYCARD_FINISHED = 250;
    public static final int MYCARD_FAILED = 251;
    public static final int MYCARD_REMIND = 252;
}
