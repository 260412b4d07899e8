package it.dorlatro.sdk;

import android.content.Context;

/**
 * The context that UninstallTrack writes through; MeviusActivity sets it at start.
 */
public class e {
    public static Context x;
}
