/*
 * Callback object built with an AppsFlyerLib, a mutable attribution map and a weak Context. The ˋ
 * method merges incoming entries into that map, stores it as JSON under "deeplinkAttribution" and
 * passes it to AppsFlyerLib.access$1600. The ˊ method stores the unchanged map and reports the
 * error to AppsFlyerLib.ˏॱ, but does neither when that listener is null.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$3 implements t.d {
    /**
     * Weak, so the Context can be collected, in which case saveAttribution skips storing.
     */
    private WeakReference<Context> contextRef;
    private AppsFlyerLib appsFlyerLib;
    private Map<String, String> attributionMap;

    AppsFlyerLib$3(AppsFlyerLib lib, Map<String, String> map, WeakReference<Context> contextReference) {
        this.appsFlyerLib = lib;
        this.attributionMap = map;
        this.contextRef = contextReference;
    }

    private void saveAttribution(Map<String, String> map) {
        if (contextRef.get() == null) {
            return;
        }
        AppsFlyerLib.access$2900(contextRef.get(), "deeplinkAttribution", new JSONObject(map).toString());
    }

    @Override
    public final void ˊ(String error) {
        if (AppsFlyerLib.ˏॱ == null) {
            return;
        }
        saveAttribution(attributionMap);
        AppsFlyerLib.ˏॱ.onAttributionFailure(error);
    }

    @Override
    public final void ˋ(Map<String, String> data) {
        for (String key : data.keySet()) {
            attributionMap.put(key, data.get(key));
        }
        saveAttribution(attributionMap);
        AppsFlyerLib.access$1600(attributionMap);
    }
}
