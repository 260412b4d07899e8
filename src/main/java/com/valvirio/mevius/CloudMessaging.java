/*
 * Obtains and caches a GCM registration id for the app. register first reads an id stored in
 * shared preferences and accepts it only if it was saved with the current versionCode. Otherwise
 * it starts a RegisterTask that calls GoogleCloudMessaging.register off the UI thread. The task's
 * onPostExecute stores a new id with the current version and clears mRegisterTask, so callers can
 * poll isRegistering, then read getRegistrationId or getError.
 */
package com.valvirio.mevius;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class CloudMessaging {
	private static String TAG = "CloudMessaging";

	private static final String PROPERTY_APP_VERSION = "APP_VERSION";
	private static final String PROPERTY_REG_ID = "REG_ID";

	private RegisterTask mRegisterTask;
	private Context mContext;
	private GoogleCloudMessaging mGcm;
	private String mRegistrationId;
	/**
	 * Set from the background thread when register throws; cleared at the start of each register
	 * call.
	 */
	private String mError;
	
	public CloudMessaging(Context context) {
		mContext = context;
		mGcm = GoogleCloudMessaging.getInstance(mContext);
	}
	
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "CloudMessaging.getAppVersion", e);
			// Wrapped unchecked, so a missing package fails the caller instead of returning a
			// version.
			throw new RuntimeException(e);
		}
	}

	private static SharedPreferences getGCMPreferences(Context context) {
		return context.getSharedPreferences(MeviusActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	private static String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String regId = prefs.getString(PROPERTY_REG_ID, null);

		if (regId == null) {
			return (null);
		}

		// A missing stored version reads as Integer.MIN_VALUE and so fails the match, and an app
		// update changes versionCode, which forces a fresh registration.
		int regVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (regVersion != currentVersion) {
			return (null);
		}

		return (regId);
	}

	private static void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		// commit writes synchronously, so the id and its version are saved in one write before
		// this returns.
		editor.commit();
	}
	
	public void close() {
	    mGcm.close();
	}
	
	public String getError() {
	    return (mError);
	}
	
	public String getRegistrationId() {
	    return (mRegistrationId);
	}
	
	public boolean isRegistering() {
	    return (mRegisterTask != null);
	}
	
	public void register(String senderId) {
	    mError = null;
        mRegistrationId = getRegistrationId(mContext);
        if (mRegistrationId == null) {
            mRegisterTask = new RegisterTask();
            mRegisterTask.execute(senderId);
        }
	}
	
	class RegisterTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... senderIds) {
		    String regId = null;
			try {
				regId = mGcm.register(senderIds);
			} catch (IOException e) {
				Log.e(TAG, "RegisterTask.doInBackground", e);
				mError = e.toString();
			}
			return (regId);
		}
		
		@Override
		protected void onPostExecute(String regId) {
		    if (regId != null) {
		        storeRegistrationId(mContext, regId);
		    }
		    // On failure regId is null, so getRegistrationId returns null and getError holds the
		    // exception text.
		    mRegistrationId = regId;
		    mRegisterTask = null;
		}
	}
}
