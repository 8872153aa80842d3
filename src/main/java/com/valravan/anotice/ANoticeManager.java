/*
 * Exposes a static entry point that builds a fresh ANoticeDialog on each call and starts its load;
 * the dialog shows itself only if the server answers with banners.
 */
package com.valravan.anotice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.valravan.util.ATrace;

public class ANoticeManager extends Activity {
	private static ANoticeDialog aNoticeDialog;
	private Context mContext;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public static void showANotice(Context _context) {
		ATrace.trace("showANotice");
		aNoticeDialog = new ANoticeDialog(_context);
		if (aNoticeDialog != null && _context != null) {
			aNoticeDialog.loadANotice();
		}
		// The pending request's listeners still reference the dialog, so clearing this field does
		// not cancel the load.
		aNoticeDialog = null;
	}

	public void finishActivityWhenDialogDismissed() {
		if (aNoticeDialog != null) {
			aNoticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					((Activity) mContext).finish();
				}
			});
		}
	}

}
