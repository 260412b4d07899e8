package com.valvirio.mevius;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

import it.dorlatro.sdk.AppContext;

/**
 * The launcher activity; notifications open it too.
 */
public class MeviusActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uninstall-tracking SDK writes its token file through this context.
        AppContext.context = getApplicationContext();
    }
}
