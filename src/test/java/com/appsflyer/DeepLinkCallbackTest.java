/*
 * Checks the deep-link callback AppsFlyerLib$3 against the "appsflyer" shared preferences and a
 * static listener. Each test builds the callback around the field map, seeded with campaign "old",
 * and a weak reference to a context. It then calls ˋ with data or ˊ with an error, and reads heard
 * and the saved key "deeplinkAttribution" to see what was reported and stored.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkCallbackTest {
    private final List<Object> heard = new ArrayList<>();
    private final Map<String, String> map = new HashMap<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences saved = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        map.put("campaign", "old");
        // ˏॱ is static, so tearDown must null it or this listener leaks into later tests; copying
        // the data keeps a later change to the map from altering what was heard.
        AppsFlyerLib.ˏॱ = new AppsFlyerConversionListener() {
            @Override public void onAppOpenAttribution(Map<String, String> data) { heard.add(new HashMap<>(data)); }
            @Override public void onAttributionFailure(String error) { heard.add(error); }
        };
    }

    @After
    public void tearDown() {
        AppsFlyerLib.ˏॱ = null;
    }

    private AppsFlyerLib$3 callback(Context held) {
        return new AppsFlyerLib$3(new AppsFlyerLib(), map, new WeakReference<>(held));
    }

    @Test
    public void deepLinkDataIsMergedSavedAndReported() {
        Map<String, String> data = new HashMap<>();
        data.put("campaign", "winter");
        // "winter" replaces "old" in map, so both the report and the saved JSON show only the new
        // value.
        callback(context).ˋ(data);

        assertEquals(data, heard.get(0));
        assertEquals("{\"campaign\":\"winter\"}", saved.getString("deeplinkAttribution", null));
    }

    @Test
    public void failureIsSavedAndReportedOnlyWithAListener() {
        // A failure stores map as it stands, still {"campaign":"old"}, and passes the error text
        // on.
        callback(context).ˊ("timeout");
        assertEquals("timeout", heard.get(0));
        assertEquals("{\"campaign\":\"old\"}", saved.getString("deeplinkAttribution", null));

        saved.edit().clear().commit();
        AppsFlyerLib.ˏॱ = null;
        callback(context).ˊ("timeout");
        // With no listener set, a failure stores nothing either.
        assertFalse(saved.contains("deeplinkAttribution"));
    }

    @Test
    public void collectedContextSavesNothingButStillReports() {
        // A weak reference to null stands in for a collected context: nothing can be written, yet
        // the listener still gets the unchanged map.
        callback(null).ˋ(new HashMap<String, String>());
        assertFalse(saved.contains("deeplinkAttribution"));
        assertEquals(map, heard.get(0));
    }
}
