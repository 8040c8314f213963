package com.sylerel.megajump;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
