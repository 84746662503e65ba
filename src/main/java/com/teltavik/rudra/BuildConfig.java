package com.teltavik.rudra;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.teltavik.rudra";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "5.5";
    public static final int VERSION_CODE = 55;
}
