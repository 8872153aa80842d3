/*
 * Checks whether the device clock has been moved, by comparing current wall-clock seconds with a
 * value kept in a private file and with a server time fetched once per process. verify reads the
 * stored value and then writes it back, so the file keeps the time of the first run. It then
 * either requests server time asynchronously or reuses the cached one, and passes getTimeStatus to
 * the listener. The singleton holds the server time and the elapsed-realtime second at which it
 * arrived, so later checks can extrapolate server time without reading the device clock.
 */
package com.eltenix.cheat.timing;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.eltenix.cheat.consts.TimeStatus;
import com.eltenix.cheat.listener.OnTimeVerifyListener;
import com.eltenix.cheat.listener.TimeCallback;
import com.eltenix.cheat.task.TimeRequestTask;
import com.eltenix.core.logic.SDKClient;
import com.eltenix.core.network.OnRequestSend;
import com.eltenix.core.network.Request;
import com.eltenix.core.network.Response;
import com.eltenix.core.utils.DeviceUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeVerifier {
	/**
	 * Unix seconds read from the "timed" file; it changes only when the file is missing or
	 * unparseable, because the current time then replaces it.
	 */
	private long savedTime;
	private long createdAt;
	/**
	 * Server Unix seconds; zero means no reply has arrived yet in this process.
	 */
	private long serverTime;
	/**
	 * SystemClock.elapsedRealtime seconds at the moment serverTime was received.
	 */
	private long serverTimeAt;
	
	private static TimeVerifier instance = null;
	public static TimeVerifier getInstance(){
		if (instance == null) {
			instance = new TimeVerifier();
		}
		return instance;
	}
	
	private TimeVerifier() {
		createdAt = System.currentTimeMillis() / 1000;
	}
	
	public void verify(final OnTimeVerifyListener listener) {
		// Reading before writing is what preserves the first-run timestamp across runs.
		savedTime = readSavedTime();
		saveTimeToFile();
		if (listener != null) {
			// Server time is fetched once per process; later calls advance the cached value by the
			// time elapsed since (SystemClock, which a change of the device clock does not move).
			if (serverTime == 0) {
				requestServerTime(new TimeCallback() {
					@Override
					public void onTime(long time) {
						serverTime = time;
						serverTimeAt = SystemClock.elapsedRealtime() / 1000;
						listener.onVerify(getTimeStatus());
					}
				});
			}
			else {
				listener.onVerify(getTimeStatus());
			}
		}
		
	}
	
	private void saveTimeToFile(){
		Context context = SDKClient.getInstance().getContext();
		try (FileOutputStream fos = context.openFileOutput("timed", Context.MODE_PRIVATE)) {
			fos.write(String.valueOf(savedTime).getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the file byte by byte as characters and parses the result as a long; a missing file,
	 * empty content or non-numeric text all fall back to the current Unix seconds.
	 */
	private long readSavedTime(){
		Context localContext = SDKClient.getInstance().getContext();
		long localTime = System.currentTimeMillis() / 1000;
		try (FileInputStream fis = localContext.openFileInput("timed")) {
			String result = "";
			while (fis.available() > 0) {
				char current = (char) fis.read();
				result += String.valueOf(current);
			}
			localTime = Long.parseLong(result);
		} catch (Exception e) {
		}
		return localTime;
	}
	
	/**
	 * Sends a signed request carrying the application key and the device serial through
	 * TimeRequestTask. A JSON reply with "time" passes that value on, an empty reply passes the
	 * device's own Unix time, and a malformed reply returns without calling the callback, so the
	 * listener is not notified.
	 */
	private void requestServerTime(final TimeCallback callback) {
		Request request = new Request("https://balancer.eltenix.com/web");
		request.addParameter("f", "get_current_time");
		request.addParameter("id", SDKClient.getInstance().getApplicationKey());
		request.addParameter("uid", Build.SERIAL);
		request.setNeedSigned(true);
		
		OnRequestSend onSend = new OnRequestSend() {

			@Override
			public void OnSend(Response result){
				try {
					if (!result.getResponseMessage().equals(""))
					{
						JSONObject jo = new JSONObject(result.getResponseMessage());
						if (jo.has("time") && callback != null) {
							callback.onTime(jo.optLong("time"));
						}
					} else {
						callback.onTime(DeviceUtils.getCurrentUnixTime());
					}
				} catch (JSONException e) {
					return;
				}
			}

		};
		TimeRequestTask task = new TimeRequestTask(onSend);
		task.execute(request);
	}
	
	/**
	 * For example, serverTime 1000000 received at elapsed 500 with elapsed now 560 gives serverNow
	 * 1000060; a device clock of 996000 is over an hour behind, giving Rewind, while 1004000
	 * exceeds 1003660 and gives Forward.
	 */
	public TimeStatus getTimeStatus() {
		long currenUnixTime = System.currentTimeMillis() / 1000;
		long serverNow = serverTime + SystemClock.elapsedRealtime() / 1000 - serverTimeAt;
		
		if (savedTime > currenUnixTime + 3600 || serverNow > currenUnixTime + 3600)
			return TimeStatus.Rewind;
		if (serverNow + 3600 < currenUnixTime)
			return TimeStatus.Forward;
		
		return TimeStatus.Valid;
	}
}
