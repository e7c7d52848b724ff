/*
 * Declares the app's custom JPush message permission name as a nested constant.
 */
package cn.melvirio.duojiaoplatform;

public final class Manifest {
    public static final class permission {
        /**
         * 极光推送自定义权限
         */
        public static final String JPUSH_MESSAGE = "cn.melvirio.duojiaoplatform.permission.JPUSH_MESSAGE";
    }
}
