package cn.ixnovex.e;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
