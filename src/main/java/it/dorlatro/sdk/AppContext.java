package it.dorlatro.sdk;

import android.content.Context;

/**
 * The context that UninstallTrack writes through; MeviusActivity sets it at start.
 */
public class AppContext {
    public static Context context;
}
