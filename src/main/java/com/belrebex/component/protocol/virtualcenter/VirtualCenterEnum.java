package com.belrebex.component.protocol.virtualcenter;

/** 
 * 虚拟家庭模块,1100开始
 */

public class VirtualCenterEnum
{


	/** 服务器内部错误 */
	public static final int VCRT_SERVER_ERROR = 1101;


	/** 非广西手机号码 */
	public static final int VCRT_NOT_GX_MOBILE_ERROR = 1102;


	/** 开通网络失败 */
	public static final int VCRT_OPEN_NET_ERROR = 1103;


	/** 添加成员失败 */
	public static final int VCRT_ADD_MEMBER_ERROR = 1104;


	/** 家庭成员已满 */
	public static final int VCRT_FAMILY_FULL_PEOPLE = 1105;


	/** 开通网络太频繁 */
	public static final int VCRT_OPEN_NET_TOO_OFTEN = 1106;

}
