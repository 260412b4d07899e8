/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.melvodor.lobi.sdk.rec;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.valvirio.android_googleplay.mobiusff_ne.permission.C2D_MESSAGE";
    }
}
