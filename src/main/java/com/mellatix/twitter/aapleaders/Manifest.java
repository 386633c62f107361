/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.mellatix.twitter.aapleaders;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.mellatix.twitter.aapleaders.permission.C2D_MESSAGE";
    }
}
