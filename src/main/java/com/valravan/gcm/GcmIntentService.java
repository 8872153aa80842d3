/*
 * Turns GCM intents handed over by GcmBroadcastReceiver into a system notification. onHandleIntent
 * runs on the service's worker thread and classifies each intent with getMessageType. For ordinary
 * messages it reads the title, message and optional img_url extras and downloads the image
 * synchronously. sendNotification then builds a custom RemoteViews layout, plus a big-picture
 * style when an image arrived. Every notification is posted under ID 1, so a new message replaces
 * the one before it, and the wake lock is released once handling finishes.
 */
package com.valravan.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import com.valravan.util.ATrace;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class GcmIntentService extends IntentService {

	/**
	 * The name labels the worker thread that IntentService uses to run onHandleIntent.
	 */
	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * Builds and posts the notification.
	 */
	private void sendNotification(String _htmlTitle, String _htmlMsg, Bitmap _gcm_image, Intent _intent) {

		ATrace.trace("_htmlTitle : " + _htmlTitle);
		ATrace.trace("_htmlMsg : " + _htmlMsg);
		ATrace.trace("_gcm_image : " + _gcm_image);
		ATrace.trace("_intent : " + _intent);

		// Icons are resolved by name; getIdentifier yields 0 when the drawable is missing.
		int icon = getResources().getIdentifier("gcm_icon", "drawable", getPackageName());
		int smallIcon = getResources().getIdentifier("gcm_noti_icon", "drawable", getPackageName());

		// The non-greedy pattern strips each tag separately, so "<b>Sale</b> now" becomes "Sale
		// now"; entities such as &amp; are left as they are.
		String textTitle = _htmlTitle.replaceAll("\\<.*?>", "");
		String textMsg = _htmlMsg.replaceAll("\\<.*?>", "");

		NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

		// 알림 클릭 시 앱 실행
		PackageManager packageManager = getApplicationContext().getPackageManager();
		// Tapping opens the app's own launcher activity, with request code 0 and no PendingIntent
		// flags.
		Intent intent = packageManager.getLaunchIntentForPackage(getApplicationContext().getPackageName());
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

		//이미지 설정
		Bitmap largeIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), icon);

		// XML파일 임플리먼트 및 pushtext 변경

		RemoteViews remoteViews = new RemoteViews(getPackageName(), getApplicationContext().getResources().getIdentifier("push", "layout", getApplicationContext().getPackageName()));

		//android 버전 4.4 이하이면 검은색, 다른 버전이면 흰색으로 표시
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			// Every view ID here is looked up by name in the push layout, so renaming a view in
			// that layout silently breaks the match.
			remoteViews.setInt(getApplicationContext().getResources().getIdentifier("push_basebackground", "id", getApplicationContext().getPackageName()), "setBackgroundColor", Color.BLACK);
			remoteViews.setInt(getApplicationContext().getResources().getIdentifier("push_background", "id", getApplicationContext().getPackageName()), "setBackgroundColor", Color.BLACK);
			remoteViews.setInt(getApplicationContext().getResources().getIdentifier("push_title", "id", getApplicationContext().getPackageName()), "setTextColor", Color.WHITE);
			remoteViews.setInt(getApplicationContext().getResources().getIdentifier("push_message", "id", getApplicationContext().getPackageName()), "setTextColor", Color.WHITE);
		} else {
			remoteViews.setInt(getApplicationContext().getResources().getIdentifier("push_basebackground", "id", getApplicationContext().getPackageName()), "setBackgroundColor", Color.WHITE);
			remoteViews.setInt(getApplicationContext().getResources().getIdentifier("push_background", "id", getApplicationContext().getPackageName()), "setBackgroundColor", Color.WHITE);
			remoteViews.setInt(getApplicationContext().getResources().getIdentifier("push_title", "id", getApplicationContext().getPackageName()), "setTextColor", Color.BLACK);
			remoteViews.setInt(getApplicationContext().getResources().getIdentifier("push_message", "id", getApplicationContext().getPackageName()), "setTextColor", Color.BLACK);
		}

		remoteViews.setImageViewResource(getApplicationContext().getResources().getIdentifier("push_icon", "id", getApplicationContext().getPackageName()), icon);
		
		// The custom view renders the HTML through Html.fromHtml, while the builder's ticker,
		// title and text use the tag-stripped copies.
		remoteViews.setTextViewText(getApplicationContext().getResources().getIdentifier("push_title", "id", getApplicationContext().getPackageName()), Html.fromHtml(_htmlTitle));
		remoteViews.setTextViewText(getApplicationContext().getResources().getIdentifier("push_message", "id", getApplicationContext().getPackageName()), Html.fromHtml(_htmlMsg));
		

		// setContent replaces the standard collapsed layout with remoteViews, and setAutoCancel
		// removes the notification once it is tapped.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext()).
				setSmallIcon(smallIcon)
				.setLargeIcon(largeIcon)
				.setTicker(textTitle)
				.setContentTitle(textTitle)
				.setContentText(textMsg)
				.setContent(remoteViews)
				.setAutoCancel(true);

		// The bitmap is null when no URL was sent or the download failed, and then the
		// notification stays without the expanded picture.
		if (_gcm_image != null) {
			NotificationCompat.BigPictureStyle styleBP = new NotificationCompat.BigPictureStyle();
			styleBP.setBigContentTitle(textTitle);
			styleBP.setSummaryText(textMsg);
			styleBP.bigPicture(_gcm_image);
			builder.setStyle(styleBP);
		}

		builder.setContentIntent(pendingIntent);
		builder.setPriority(NotificationCompat.PRIORITY_MAX);

		// The fixed ID 1 makes each new message overwrite the previous notification instead of
		// stacking.
		notificationManager.notify(1, builder.build());
		ATrace.trace("builder ok");
	}

	@Override
	protected void onHandleIntent(Intent _intent) {

		Bundle extras = _intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(_intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type; any other message types
			 * are ignored.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

				ATrace.trace("Send error : " + extras.toString());

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

				ATrace.trace("Deleteed error : " + extras.toString());

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

				ATrace.trace("Success : " + extras.toString());

				// Post notification of received message.
				Object imgUrl = extras.get("img_url");
				// The title and message extras must be present, because toString is called on them
				// directly; an absent img_url passes null, which skips the download.
				sendNotification(extras.get("title").toString(), extras.get("message").toString(), getBitmapFromUrl(imgUrl != null ? imgUrl.toString() : null), _intent);
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver, whatever the message.
		GcmBroadcastReceiver.completeWakefulIntent(_intent);
	}

	/**
	 * Returns null for a null or empty URL and on any failure caught below, including a bad URL, a
	 * timeout, a content object that is not a stream, or data BitmapFactory cannot decode.
	 */
	private Bitmap getBitmapFromUrl(String url) {

		Bitmap bitmap = null;

		if (url != null && !url.isEmpty()) {
			try {
				URL imageURL = new URL(url);
				URLConnection conn = imageURL.openConnection();
				// The call blocks the worker thread, so a slow server can delay the notification
				// by up to about 5 s to connect plus 10 s between reads.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(10000);

				InputStream is = (InputStream) conn.getContent();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

}
