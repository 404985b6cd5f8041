package com.zenranex.joy;

/**
 * Event codes as plain int constants; each value must stay distinct, and the next free sequential
 * value is 21.
 */
public class JoyCode {
	/**
	 * Set to 99, outside the sequential 0 to 20 range, so it never collides with another code.
	 */
	public static final int INIT = 99;//初始化
	public static final int INIT_FB = 0;//FB初始化
	public static final int INIT_GOOGLE= 1;//谷歌初始化
	public static final int LOGIN_SUCCESS=2;//登錄成功
	public static final int LOGIN_FAIL=3;//登錄失敗
	public static final int PAY_SUCCESS=4;//支付成功
	public static final int PAY_FAIL=5;//支付失敗
	public static final int BIND_SUCCESS=6;//绑定成功
	public static final int BIND_FAIL=7;//绑定失败
	public static final int ONGOING_PURCHASE = 8;//未完成的订单
	public static final int LOGOUT_SUCCESE = 9;//退出成功
	public static final int LOGOUT_FAIL = 10;//退出失败
	public static final int QUERY_SKUS = 11;//取得商品资讯
	public static final int SHARED_SUCCESE = 12;//分享成功
	public static final int SHARED_FAIL = 13;//分享失败
	public static final int INVITE_SUCCESE = 14;//邀请成功
	public static final int INVITE_FAIL = 15;//邀请失败
	public static final int GET_FRIENDS_MSG = 16;//取得所有FB好友讯息
	public static final int GET_APPLACATION_FRIENDS_MSG = 17;//取得玩同一个游戏的FB的好友讯息
	public static final int GET_USER_MSG = 18;//取得自己本人FB用户讯息
	public static final int MYCARDPAY_SUCCESE = 19;//mycard支付成功
	public static final int MYCARDPAY_FAIL = 20;//mycard支付失败
}
