package an.melvirio.appoaframework.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，返回32位小写十六进制
 */
public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 请求的token：MD5(UTF-8字节)
	 */
	public static String GetMD5Code(String strObj) {
		return digest(strObj);
	}

	/**
	 * 签名用的MD5（调用者自己转大写）
	 */
	public static String GetMD5Code2(String strObj) {
		return digest(strObj);
	}

	private static String digest(String strObj) {
		if (strObj == null) {
			strObj = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(strObj.getBytes("UTF-8"));
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
