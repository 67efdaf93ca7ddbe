/*
 * Integer codes used with the IMLogin calls: device or platform types, login failure codes in the
 * unbroken range 301 to 338, update modes 0 to 3, and two send-order values. The groups reuse the
 * same small numbers, so ANDROID, NO_NEED_UPDATE and SEND_FIRST are all 0, and a raw int has
 * meaning only together with the field it came from.
 */
package com.belrebex.component.protocol.imlogin;

/**
 * Holds only static int constants, so it is used without creating instances.
 */
public class ImloginEnum {
	//device type
	public static final int ANDROID = 0;
	public static final int IOS_PHONE = 1;
	public static final int VOICE = 2;
	/**
	 * Web and PC types use 20 and 21, leaving a gap after the phone and voice types 0 to 2; the
	 * SDK types 10 and 11 sit in that gap.
	 */
	public static final int WEB_PLATFORM = 20;
	public static final int PC_PLATFORM = 21;
	// 用户不存在或不允许登录
	public static final int LOGIN_NO_USER_OR_NOT_ALLOW = 301;
	// 多个用户UID
	public static final int LOGIN_MUL_UID = 302;
	// 验证码错误
	public static final int LOGIN_CHECKCODE_ERROR = 303;
	// 验证码过期
	public static final int LOGIN_CHECKCODE_TIMEOUT = 304;
	// 用户没有设置密码
	public static final int LOGIN_NO_PASSWD = 305;
	// userid为空
	public static final int LOGIN_USERID_EMPTY = 306;
	// 原始密码有误
	public static final int LOGIN_OLD_PWD_ERROR = 307;
	// 登陆发生错误
	public static final int LOGIN_PWD_ERROR = 308;
	// token错误
	public static final int LOGIN_TOKEN_ERROR = 309;
	// token过期
	public static final int LOGIN_TOKEN_TIMEOUT = 310;
	// 数据库访问出错
	public static final int LOGIN_DB_ERROR = 311;
	// 数据更新时，访问数据库出错
	public static final int LOGIN_UPDATE_DB_ERROR = 312;
	// 验证码发送出错
	public static final int LOGIN_SENDSMS_ERROR = 313;
	// 用户密码为空
	public static final int LOGIN_PASSWD_EMPTY = 314;
	// 没有合法的license
	public static final int LOGIN_NO_VALID_LICENSE = 315;
	// 版本太低需要升级
	public static final int LOGIN_NEED_UPDATE = 316;
	// imgate token错误
	public static final int LOGIN_BUSINESS_TOKEN_ERROR = 317;
	// imgate token过期
	public static final int LOGIN_BUSINESS_TOKEN_TIMEOUT = 318;
	// token过期
	public static final int LOGIN_TWODIMENSIONCODE_TOEKN_TIMEOUT = 319;
	// 二维码未扫描
	public static final int LOGIN_TWODIMENSIONCODE_NOT_SCAN = 320;
	// 二维码已经扫描成功,未确认
	public static final int LOGIN_TWODIMENSIONCODE_SCAN_SUCCESS = 321;
	// 二维码确认超时
	public static final int LOGIN_TWODIMENSIONCODE_CONFIRM_TIMEOUT = 322;
	// 二维码确认出错
	public static final int LOGIN_TWODIMENSIONCODE_CONFIRM_ERROR = 323;
	// 二维码扫码还没有生成token
	public static final int LOGIN_TWODIMENSIONCODE_NO_TOKEN = 324;
	// 登录设备需要审核
	public static final int LOGIN_DEVICE_NEED_VERIFY = 325;
	/**需要明文密码**/
	public static final int LOGIN_NEED_PLAIN_PASSWORD = 326;
	// 用户没有设置密码
	public static final int LOGIN_USER_NOT_SET_PASSWD = 327;
	// 账号没有开通SDK权限
	public static final int LOGIN_NO_PRIVILEGE = 328;
	// 需要用户自己注册或绑定
	public static final int LOGIN_NEED_REGISTER  = 329;
	// 请求验证码过于频繁
	public static final int LOGIN_CHECKCODE_TOO_FREQUENCY = 330;
	// 不允许网页登录出错
	public static final int LOGIN_NOT_ALLOW_LOGIN_WEB = 331;
	// 移动4G问题
	public static final int LOGIN_CMCC_4G_ERROR = 332;
	/**
	 * Fills the slot between 332 and 334, keeping the login failure codes contiguous.
	 */
	public static final int LOGIN_ZHEJIANG_ENERGY_ERROR = 333;
	// 调用VPC返回的错误
	public static final int LOGIN_INVOKE_HY_FOUND_RET = 334;
	// 调用VPC返回错误
	public static final int LOGIN_HY_ERROR = 335;
	// 密码错误次数达到上限
	public static final  int LOGIN_WRONG_PASSWORD_LIMITED = 336;
	// 账户锁定中，无法登录
	public static final int LOGIN_ACCOUNT_LOCKED = 337;
	// 账户禁止登录，请联系超级管理员
	public static final int LOGIN_ACCOUNT_FORBIDDEN =338;
	
	//不需要更新
	public static final int NO_NEED_UPDATE = 0;
	//静默升级
	public static final int SILENT_UPDATE = 1;
	//提示升级
	public static final int PROMPT_UPDATE = 2;
	//强制升级
	public static final int FORCE_UPDATE = 3;
	public static final int SDK_ANDROID = 10;
	public static final int SDK_IOS = 11;
	/**
	 * These share the values 0 and 1 with ANDROID and IOS_PHONE, so the field they come from
	 * decides which meaning applies.
	 */
	public static final int SEND_FIRST =0;
	public static final int SEND_SEC =1;


	}
