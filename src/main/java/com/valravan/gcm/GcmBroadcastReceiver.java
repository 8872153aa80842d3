package com.valravan.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.valravan.util.ATrace;

/**
 * Forwards each GCM broadcast to GcmIntentService while holding a wake lock so the device stays
 * awake until the service releases it.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context _context, Intent _intent) {
		
		
		// Explicitly specify that GcmIntentService will handle the intent.
		ComponentName comp = new ComponentName(_context.getPackageName(), GcmIntentService.class.getName());
		// Start the service, keeping the device awake while it is launching.
		startWakefulService(_context, (_intent.setComponent(comp)));

		// Reports the broadcast as handled to the sender of an ordered broadcast.
		setResultCode(Activity.RESULT_OK);

		ATrace.trace("Activity.RESULT_OK :" + Activity.RESULT_OK);
	}
}
