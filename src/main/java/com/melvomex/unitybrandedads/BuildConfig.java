package com.melvomex.unitybrandedads;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
