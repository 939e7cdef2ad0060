package com.ixtavio.sidemenuexample;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
