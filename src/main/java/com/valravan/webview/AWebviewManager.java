/*
 * Activity whose onResume and onPause start and end an IgawCommon session, plus static helpers for
 * the web dialog. showAWebview creates a new dialog, wires its close button to dismiss it, shows
 * it and then loads the URL. The latest dialog and context are kept in static fields.
 * finishActivityWhenDialogDismissed reads those fields to finish the activity when that dialog
 * closes.
 */
package com.valravan.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.igaworks.IgawCommon;

public class AWebviewManager extends Activity{
	private static AWebviewDialog aWebviewDialog;
	private static Context mContext;

	@Override
	protected void onResume() {
		super.onResume();
		IgawCommon.startSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		IgawCommon.endSession();
	}

	/**
	 * Replaces the shared static dialog and context, which affects later calls on any instance.
	 */
	public AWebviewManager(Context _context)
	{
		mContext = _context;
		aWebviewDialog = new AWebviewDialog(mContext);
	}

	public static void showAWebview(Context _context, String _url)
	{
		mContext = _context;
		final AWebviewDialog dialog = new AWebviewDialog(_context);
		aWebviewDialog = dialog;
		aWebviewDialog.setOnClickListener(new AWebviewDialogClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		aWebviewDialog.show();
		aWebviewDialog.loadUrl(_url);
	}
	
	/**
	 * Acts on the dialog stored most recently and replaces its dismiss listener; the stored
	 * context must be an Activity for the cast to succeed.
	 */
	public void finishActivityWhenDialogDismissed()
	{
		if(aWebviewDialog != null){
			aWebviewDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					((Activity)mContext).finish();
				}
			});
		}
	}
}
