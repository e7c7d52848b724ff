// Small working replacement for Aliyun OSS's OSSCredentialProvider (com.alibaba.sdk.android.oss.common.auth).
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
