// Stand-in for the AppsFlyer attribution SDK's conversion listener: only the callbacks that AppsFlyerLib$3 calls.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
