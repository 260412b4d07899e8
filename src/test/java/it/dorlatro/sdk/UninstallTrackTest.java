/*
 * Checks that UninstallTrack keeps only the latest registration token in "dorlatro.device_token"
 * under the app's files directory.
 */
package it.dorlatro.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.valvirio.mevius.MeviusActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UninstallTrackTest {
    @Test
    public void latestTokenReplacesTheLastOne() throws Exception {
        // The activity must be set up first, since that assigns AppContext.context, through which
        // the token file is written.
        Robolectric.buildActivity(MeviusActivity.class).setup();

        UninstallTrack.updateRegistrationToken("first-token");
        UninstallTrack.updateRegistrationToken("second-token");

        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "dorlatro.device_token");
        assertEquals("second-token", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
