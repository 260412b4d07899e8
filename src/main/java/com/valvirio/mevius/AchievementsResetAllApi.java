/*
 * Posts a request to reset all achievements to a games management endpoint on a background thread,
 * then logs the response body or status. After that it notifies Unity on the UI thread.
 * postMessage starts the task with the access token as its only parameter, and doInBackground
 * builds the URL from it. onPostExecute runs after doInBackground returns, whether the request
 * succeeded or failed.
 */
package com.valvirio.mevius;

import android.os.AsyncTask;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AchievementsResetAllApi extends AsyncTask<String, Void, Void> {
	public static void postMessage(String accessToken){
		new AchievementsResetAllApi().execute(accessToken);
	}
	
	@Override
    protected Void doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            // The host comes from the mevius.games.api system property, falling back to the Google
            // APIs host when that property is unset; the token goes into the query string as
            // given.
            URL url = new URL(System.getProperty("mevius.games.api", "https://www.googleapis.com") + "/games/v1management/achievements/reset?" + "access_token=" + params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.connect();

            final int responseCode = connection.getResponseCode();

            String result;
            // A 200 reads the whole body as UTF-8; 404 and every other code log a fixed text
            // instead, e.g. a 500 gives "Response ErrorCode=500".
            switch (responseCode) {
            case HttpURLConnection.HTTP_OK:
                InputStreamReader isr = new InputStreamReader(connection.getInputStream(), "UTF-8");
                StringBuilder sb = new StringBuilder();
                char[] tmp = new char[1024];
                while (true) {
                    int l = isr.read(tmp);
                    if (l < 0) {
                        break;
                    }
                    sb.append(tmp, 0, l);
                }
                result = sb.toString();
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                result = "Response Data Not Found";
                break;
            default:
                result = "Response ErrorCode=" + responseCode;
            }

            Log.d("result", result);
        }
        catch (IOException e) {
        	Log.d("error", e.getLocalizedMessage());
        }
        finally {
            // Null when building the URL or opening the connection fails before assignment.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
    	Log.d("result", "onPostExecute");
    	UnityPlayer.UnitySendMessage("SocialTest", "GooglePlayGamesMessage", "onPostExecute");
    }
	
}
