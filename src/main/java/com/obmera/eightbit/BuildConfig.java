package com.obmera.eightbit;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
