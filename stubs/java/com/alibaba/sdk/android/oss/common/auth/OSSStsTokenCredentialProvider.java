// Small working replacement for Aliyun OSS's OSSStsTokenCredentialProvider (com.alibaba.sdk.android.oss.common.auth):
// holds the STS credentials the app's server gave. The replacement put does not sign requests with them.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider implements OSSCredentialProvider {

	private final String accessKeyId;
	private final String secretKeyId;
	private final String securityToken;

	public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
		this.accessKeyId = accessKeyId;
		this.secretKeyId = secretKeyId;
		this.securityToken = securityToken;
	}
}
