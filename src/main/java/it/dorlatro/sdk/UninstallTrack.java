/*
 * Stores a registration token in an app-private file named from the prefix plus "device_token",
 * using the shared AppContext.context. Every write failure is silently swallowed, so callers get
 * no signal when storing fails.
 */
package it.dorlatro.sdk;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class UninstallTrack {

    private static final String FILE_NAME_PREFIX = "dorlatro.";

    public static void updateRegistrationToken(String registrationToken) {
        FileOutputStream outputStream;
        PrintWriter writer = null;

        try {

            // MODE_PRIVATE replaces earlier contents, so the file holds only the latest token.
            outputStream = AppContext.context.openFileOutput(FILE_NAME_PREFIX + "device_token", Context.MODE_PRIVATE);
            writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"));

            writer.append(registrationToken);
            // Closing the writer flushes its buffered text to the stream.
            writer.close();
            outputStream.close();

        } catch (NullPointerException exception) {

        } catch (UnsupportedEncodingException exception) {

        } catch (FileNotFoundException exception) {

        } catch (IOException exception) {

        }
    }
}
