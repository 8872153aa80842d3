package com.valravan.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.valravan.util.AKey;
import com.valravan.util.ATrace;
import com.valravan.util.AValue;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Holds GCM registration state in statics, so initGCM must run before registerInBackground uses
 * mContext.
 */
public class GcmManager extends Activity {
	private static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";

	private static Context mContext;

	private static GoogleCloudMessaging gcm;
	private static String gcm_regid;


	public GcmManager(Context _context) {
		mContext = _context;

	}

	public static void initGCM(Context context) {
		ATrace.trace("STEP1 initGCM");

		mContext = context;

		gcm = GoogleCloudMessaging.getInstance(mContext);
		gcm_regid = getRegistrationId(mContext);

		AValue.setGcmRegID(gcm_regid);

		// An empty id means no stored registration or a version change, and either case triggers a
		// new registration.
		if (gcm_regid.isEmpty()) {
			registerInBackground();
		}
		
		ATrace.trace("initGCM ASettingManager.gcm_sender_id : " + AKey.getApiKeyFromManifest(context, "com.valravan.gcm.sender_id"));
		ATrace.trace("initGCM ASettingManager.gcm_regid : " + AValue.getGcmRegID());
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 *
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private static String getRegistrationId(Context _context) {
		final SharedPreferences prefs = getGCMPreferences(_context);
		// Preference keys carry the cp_id suffix, so each cp_id keeps its own registration id and
		// version.
		String registrationId = prefs.getString(PROPERTY_REG_ID + "_" + AKey.getApiKeyFromManifest(_context, "com.valravan.cp_id"), "");
		if (registrationId.isEmpty()) {
			ATrace.trace("GCM Registration not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION + "_" + AKey.getApiKeyFromManifest(_context, "com.valravan.cp_id"), Integer.MIN_VALUE);
		int currentVersion = getAppVersion(_context);
		if (registeredVersion != currentVersion) {
			ATrace.trace("GCM App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */
	private static void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(mContext);
					}

					// A blocking network call, so it runs inside doInBackground; on IOException
					// the id stays unset and only the error is logged.
					gcm_regid = gcm.register(AKey.getApiKeyFromManifest(mContext, "com.valravan.gcm.sender_id"));
					AValue.setGcmRegID(gcm_regid);

					msg = "Device registered, registration ID=" + gcm_regid;

					// Persist the regID - no need to register again.
					storeRegistrationId(mContext, gcm_regid);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String _msg) {

				ATrace.trace("GCM " + _msg);

			}
		}.execute(null, null, null);
	}

	private static SharedPreferences getGCMPreferences(Context _context) {
		return _context.getSharedPreferences(GcmManager.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context _context) {
		try {
			PackageInfo packageInfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 *
	 * @param _context
	 *            application's context.
	 * @param _regId
	 *            registration ID
	 */
	private static void storeRegistrationId(Context _context, String _regId) {
		final SharedPreferences prefs = getGCMPreferences(_context);
		int appVersion = getAppVersion(_context);
		ATrace.trace("GCM Saving regId on app version " + appVersion);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID + "_" + AKey.getApiKeyFromManifest(_context, "com.valravan.cp_id"), _regId);
		editor.putInt(PROPERTY_APP_VERSION + "_" + AKey.getApiKeyFromManifest(_context, "com.valravan.cp_id"), appVersion);
		// commit writes synchronously, which is fine here because this runs on the background
		// thread.
		editor.commit();
	}
}
