package cn.melvirio.duojiaoplatform.utils;

import an.melvirio.appoaframework.utils.MD5;

/**
 * 短信验证码请求的token
 */
public class ZmMd5Utils {

	/**
	 * token为手机号的MD5（与其他按手机号请求的token相同）
	 */
	public static String getSmsToken(String phone) {
		return MD5.GetMD5Code(phone);
	}
}
