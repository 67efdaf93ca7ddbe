package com.belrebex.component.protocol.msgstruct;

public class MsgStructEnum
{
	/*MetaInfo的类型定义*/
	final public static int FAMILY_USER_CHANGE = 10001;	//家属变更通知
	final public static int LETTER_HOME = 10002;		//一封家书
	final public static int ANNIVERSARY = 10003;		//纪念日


	/*OfflineMsgRecord的作用*/
	final public static int UMRS_NULL = 0;	//留空
	/**
	 * The UMRS numbers are fixed values, not positions. UMRS_DEL is 4 with 2 and 3 unused, so keep
	 * each number as it is.
	 */
	final public static int UMRS_RECV = 1;	//消息在客户端已经收到
	final public static int UMRS_DEL = 4;	//消息在客户端删除

	/*A 系统*/
	final public static int PHONE_BT_ANDROID = 0;//安卓系统
	/*A 系统；B 制造商*/
	final public static int PHONE_BT_MI = 1;//小米推送
	/**
	 * Vendor push channels use 1 to 4 and the iOS builds use 10 to 13, so a new value must not
	 * fall into the other group's range.
	 */
	final public static int PHONE_BT_HW = 2;//华为推送
	final public static int PHONE_BT_OP = 3;//OPPO推送
	final public static int PHONE_BT_VIVO = 4;//VIVO推送
	/*A系统；*/
	final public static int PHONE_BT_IOS = 10;//IOS系统 正式
	final public static int PHONE_BT_IOS_TEST = 11; //IOS测试
	final public static int PHONE_BT_IOS_QY = 12;//IOS企业版正式
	final public static int PHONE_BT_IOS_QY_TEST = 13;//IOS企业版测试


	/* 消息类型---------------start */
	final public static int MT_BOMB_SCREEN = 23;    //翻屏
	/* end ---------------消息类型 */
}
