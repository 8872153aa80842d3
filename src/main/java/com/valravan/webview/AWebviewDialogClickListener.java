/*
 * Callback that receives the pressed view when the web dialog's close button is tapped.
 */
package com.valravan.webview;

import android.view.View;

public interface AWebviewDialogClickListener {
	void onClick(View v);
}
