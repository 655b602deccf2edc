package com.fendatia.master.solitaire.match.puzzle;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.fendatia.master.solitaire.match.puzzle";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 27;
    public static final String VERSION_NAME = "1.12.0";
}
