package cn.melvirio.duojiaoplatform;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
