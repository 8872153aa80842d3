/*
 * Turns each banner JSON object into a tappable image row. The resource ID passed to the
 * superclass is 0 because getView inflates its own rows, choosing a portrait or landscape item
 * layout by name. Each row loads SMALL_IMAGE_URL into a SmartImageView. A tap routes on TARGET:
 * "webview" opens TARGET2 in an in-app web view, "browser" opens TARGET2 externally with the user
 * ID appended, and any other value shows IMAGE_URL through ABannerManager.
 */
package com.valravan.anotice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.valravan.abanner.ABannerManager;
import com.valravan.util.AValue;
import com.valravan.webview.AWebviewManager;
import com.loopj.android.image.SmartImageView;

import java.util.List;

import org.json.JSONObject;

public class ANoticeListAdapter extends ArrayAdapter<JSONObject> {

	private Intent intent;
	private Context mContext;

	public ANoticeListAdapter(Context context, List<JSONObject> objects) {
		super(context, 0, objects);
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;

		// Recycled rows keep the Holder in their tag, so the layout for the current orientation is
		// inflated only for new rows.
		if (convertView == null) {

			if(mContext.getResources().getConfiguration().orientation == mContext.getResources().getConfiguration().ORIENTATION_PORTRAIT) convertView = View.inflate(getContext(), mContext.getResources().getIdentifier("anotice_item", "layout", mContext.getPackageName()), null);
			else convertView = View.inflate(getContext(), mContext.getResources().getIdentifier("anotice_landscape_item", "layout", mContext.getPackageName()), null);

			holder = new Holder();

			holder.ivAnoticeBanner = convertView.findViewById(mContext.getResources().getIdentifier("ivAnoticeBanner", "id", mContext.getPackageName()));
			holder.ivAnoticeBanner.setScaleType(ImageView.ScaleType.FIT_XY);
		
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.ivAnoticeBanner.setImageUrl(getItem(position).optString("SMALL_IMAGE_URL"));

		// The listener is replaced on every bind so a recycled row acts on its current position,
		// not the one it was created for.
		holder.ivAnoticeBanner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (getItem(position).optString("TARGET").equals("webview")) {
					AWebviewManager.showAWebview(mContext, getItem(position).optString("TARGET2"));
				} else if (getItem(position).optString("TARGET").equals("browser")) {

					String _target2URL = getItem(position).optString("TARGET2");

					// A URL that already has a query, such as page?b=1, gets "&" plus the user ID
					// parameter; page without one gets "?k=1&" plus it.
					if (_target2URL.matches(".*\\?.*")) {
						_target2URL += "&kakao_id=" + AValue.getUniqueUserID();
					} else {
						_target2URL += "?k=1&kakao_id=" + AValue.getUniqueUserID();
					}

					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_target2URL));
					mContext.startActivity(intent);

				} else {
					// Under any other TARGET, an item without IMAGE_URL does nothing when tapped.
					if(!getItem(position).optString("IMAGE_URL").isEmpty())
					{
						ABannerManager.showABanner(mContext, getItem(position).optString("IMAGE_URL"), getItem(position).optString("TARGET"), getItem(position).optString("TARGET2"), getItem(position).optString("TARGET3"));
					}

				}
				
			}
		});
		return convertView;
	}

	private class Holder {
		SmartImageView ivAnoticeBanner;
	}

}
