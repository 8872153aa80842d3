/*
 * Full-screen, untitled dialog with a transparent background whose whole content is an
 * AWebviewDialogControl. It forwards the close-button listener and URL loading to that control.
 */
package com.valravan.webview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.valravan.util.AValue;

public class AWebviewDialog extends Dialog 
{
	private AWebviewDialogControl aWebviewDialogControl = null;
	
	public AWebviewDialog(Context context) {
		super(context);
		aWebviewDialogControl = new AWebviewDialogControl(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		setContentView(aWebviewDialogControl);
		
		// These window settings are applied after setContentView in onCreate, so they take effect
		// only once the dialog is first shown.
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	void setOnClickListener(AWebviewDialogClickListener clickListener)
	{
		aWebviewDialogControl.setOnClickListener(clickListener);
	}
	void loadUrl(String url)
	{
		// Appends the unique user ID with "&", so the URL must already contain a query string;
		// "page?a=1" becomes "page?a=1&" followed by the extra parameter.
		aWebviewDialogControl.loadUrl(url+"&kakao_id="+AValue.getUniqueUserID());
	}
	
	
	
}
