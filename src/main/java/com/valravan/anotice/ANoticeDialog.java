/*
 * Shows a full-screen, undimmed, transparent dialog listing notice banners fetched from a server
 * by POST. loadANotice sends the request on a static Volley queue shared by all dialogs. When the
 * response carries STAT_CODE "1", it keeps only entries with an image URL and calls show(), which
 * runs onCreate and inflates the layout. Only then does it find the list view and bind an
 * ANoticeListAdapter. Layouts and view IDs are resolved by name at runtime, with separate portrait
 * and landscape layouts.
 */
package com.valravan.anotice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valravan.util.AKey;
import com.valravan.util.ALocale;
import com.valravan.util.ATrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ANoticeDialog extends Dialog {

	private Context mContext;
	// One queue serves every call: each new one would start dispatcher threads that never stop.
	private static RequestQueue queue;
	private JSONArray jArray = null;
	private ArrayList<JSONObject> banners;
	private JSONObject banner;
	private ANoticeListAdapter aNoticelistAdapter;
	private ListView listview;

	private Button btnCloseANotice;

	public ANoticeDialog(Context _context) {
		super(_context);
		mContext = _context;


	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {


		// The window feature must be requested before setContentView adds content, or the platform
		// rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Any orientation other than portrait, including undefined, falls through to the landscape
		// layout.
		if(mContext.getResources().getConfiguration().orientation == mContext.getResources().getConfiguration().ORIENTATION_PORTRAIT) setContentView(mContext.getResources().getIdentifier("anotice", "layout", mContext.getPackageName()));
		else setContentView(mContext.getResources().getIdentifier("anotice_landscape", "layout", mContext.getPackageName()));

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// This view exists only after setContentView above, so it cannot be looked up in the
		// constructor.
		btnCloseANotice = findViewById(mContext.getResources().getIdentifier("btnCloseANotice", "id", mContext.getPackageName()));

		btnCloseANotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});


	}

	/**
	 * Each call builds a new request; nothing is shown unless the server
	 * reports STAT_CODE "1".
	 */
	public void loadANotice() {

		if (queue == null) queue = Volley.newRequestQueue(mContext);
		StringRequest ANoticeRequest = new StringRequest(Request.Method.POST, "https://notice.example/mobile/api/get_images_banner.php?version=2", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// response
				ATrace.trace(response);
				try {
					JSONObject jObject = new JSONObject(response);

					// A missing STAT_CODE or a response that is not JSON throws JSONException,
					// which is swallowed below, so the dialog is never shown.
					if (jObject.getString("STAT_CODE").equals("1")) {
						jArray = jObject.getJSONArray("IMAGE_VIEW");
						banners = new ArrayList<JSONObject>();
						banners.clear();
						for (int i = 0; i < jArray.length()  ; i++) {

							// optString returns an empty string for a missing key, so entries with
							// no SMALL_IMAGE_URL are dropped; for example, three entries with one
							// lacking the key yield two banners.
							if(!jArray.optJSONObject(i).optString("SMALL_IMAGE_URL").isEmpty())
							{
								banner = jArray.optJSONObject(i);
								banners.add(banner);
							}

						}

						// show() must come first because the list view is inflated in onCreate,
						// which runs on the first show; looking it up earlier finds nothing. If
						// every entry was filtered out, the dialog still appears with an empty
						// list.
						show();
						aNoticelistAdapter = new ANoticeListAdapter(mContext, banners);
						listview = findViewById(mContext.getResources().getIdentifier("aNoticelistView", "id", mContext.getPackageName()));
						listview.setAdapter(aNoticelistAdapter);
						listview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
						
						
					}

				} catch (JSONException e) {
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or server error the failure is only traced and the dialog stays
				// hidden.
				ATrace.trace("" + error);
			}
		}) {

			// Volley calls this when it builds the POST body, so manifest values and the locale
			// are read at send time, not when the request is created.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				params.put("cp_id", AKey.getApiKeyFromManifest(mContext, "com.valravan.cp_id"));
				params.put("cp_key", AKey.getApiKeyFromManifest(mContext, "com.valravan.cp_key"));
				params.put("cp_os", AKey.getApiKeyFromManifest(mContext, "com.valravan.cp_os"));
				params.put("locale", ALocale.getCurrentDefaultLocaleStr(mContext));

				return params;
			}
		};
		queue.add(ANoticeRequest);

	}




	protected void onDestroy() {
		dismiss();


	}


}
