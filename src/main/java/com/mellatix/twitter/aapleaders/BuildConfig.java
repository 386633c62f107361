package com.mellatix.twitter.aapleaders;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
