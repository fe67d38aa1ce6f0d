/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.linecorp.LGSAMTH;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.linecorp.LGSAMTH.permission.C2D_MESSAGE";
    }
}
