// Stand-in for the AppsFlyer attribution SDK's deep-link callback type that AppsFlyerLib$3 implements.
package com.appsflyer;

import java.util.Map;

final class t {
    interface d {
        void ˊ(String error);

        void ˋ(Map<String, String> data);
    }
}
