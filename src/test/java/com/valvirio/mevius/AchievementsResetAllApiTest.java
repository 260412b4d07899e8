/*
 * Drives AchievementsResetAllApi.postMessage against a local MockWebServer, the way Unity calls
 * it. The base URL comes in through the system property "mevius.games.api". AsyncTask work waits
 * in a paused executor until the test runs it, then idling the main looper runs onPostExecute.
 * Results are read back from the log: the body or error text under "result", exceptions under
 * "error", and the message to Unity under "Unity".
 */
package com.valvirio.mevius;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AchievementsResetAllApiTest {
    private final MockWebServer server = new MockWebServer();
    private final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("mevius.games.api", server.url("/").toString().replaceAll("/$", ""));
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("mevius.games.api");
        server.shutdown();
    }

    /** Runs postMessage as Unity does and returns what was logged under the tag, after onPostExecute. */
    private List<ShadowLog.LogItem> post(String tag) {
        // Clearing first means each call reads only its own logs, so two posts in one test don't
        // mix.
        ShadowLog.clear();
        AchievementsResetAllApi.postMessage("token-1");
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SocialTest.GooglePlayGamesMessage(onPostExecute)", ShadowLog.getLogsForTag("Unity").get(0).msg);
        return ShadowLog.getLogsForTag(tag);
    }

    @Test
    public void resetPostsTheTokenAndTellsUnity() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"kind\":\"reset\"}"));

        assertEquals("{\"kind\":\"reset\"}", post("result").get(0).msg);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/games/v1management/achievements/reset?access_token=token-1", request.getPath());
    }

    @Test
    public void errorResponsesAreLogged() {
        server.enqueue(new MockResponse().setResponseCode(404));
        assertEquals("Response Data Not Found", post("result").get(0).msg);
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals("Response ErrorCode=500", post("result").get(0).msg);
    }

    @Test
    public void unreachableServerIsLoggedAndUnityStillTold() throws Exception {
        // Shutting the server before the call makes the connection fail; the helper still checks
        // that Unity got its message.
        server.shutdown();
        assertEquals(1, post("error").size());
    }
}
