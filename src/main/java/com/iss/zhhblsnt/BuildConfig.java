package com.iss.zhhblsnt;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
