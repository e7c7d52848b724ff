/*
 * Filled by fastjson from the credential reply. It holds the temporary key, secret and token for
 * the OSS client, the target path, and an expiry string.
 */
package cn.melvirio.duojiaoplatform.upload;

import java.io.Serializable;

/**
 * 上传文件信息
 *
 */
public class UploadFileData implements Serializable {

	public String AccessKeyId;
	public String AccessKeySecret;
	public String SecurityToken;
	public String FilePath;
	public String Expiration;
}
