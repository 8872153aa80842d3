/*
 * Layout holding a WebView and a close button, inflated at construction from a resource chosen by
 * screen orientation. loadUrl reapplies the WebView settings and clients on every call before
 * loading. The close button's own handler forwards to whichever listener setOnClickListener stored
 * last, so the listener can be set or replaced after construction.
 */
package com.valravan.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

public class AWebviewDialogControl extends LinearLayout 
{
	private View mainView = null;
	private WebView webView;
	private Button closeButton;
	private Context mContext;
	/**
	 * May stay null, in which case close-button taps do nothing.
	 */
	private AWebviewDialogClickListener clickListener;
	
	public AWebviewDialogControl(Context context) 
	{
		super(context);
		mContext = context;
		
		initWebView();
	}


	void loadUrl(String url)
	{
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLightTouchEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR); 
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		// Plugin state is set only on API level 8 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		webSettings.setPluginState(WebSettings.PluginState.ON);
		
		// outlink pages are opened without the in-app clients
		if(url.indexOf("outlink")<0)
		{
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new WebViewClient());
		}
		else
		{
			// With no WebViewClient, link navigation is handed to the system instead of staying
			// inside this WebView.
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
		}
		
		webView.setVerticalScrollbarOverlay(false);
		webView.setVerticalScrollBarEnabled(false);
		
		webView.setHorizontalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		
		webView.setBackgroundColor(Color.WHITE);
		webView.loadUrl(url);
	}
	
	void setOnClickListener(AWebviewDialogClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
	private void initWebView()
	{
		// Orientation is checked only here, so the layout chosen at construction is kept after a
		// rotation.
		if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// Resources are looked up by name at run time, so the host package must define these
			// layouts and the ids AWebview and btnCloseAWebview.
			mainView = inflate(mContext, mContext.getResources().getIdentifier("awebview", "layout", mContext.getPackageName()), this);
		}
		else
		{
			mainView = inflate(mContext, mContext.getResources().getIdentifier("awebview_landscape", "layout", mContext.getPackageName()), this);
		}
		
		webView = mainView.findViewById(mContext.getResources().getIdentifier("AWebview", "id", mContext.getPackageName()));
		
		closeButton = mainView.findViewById(mContext.getResources().getIdentifier("btnCloseAWebview", "id", mContext.getPackageName()));
		closeButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(clickListener!=null)
					clickListener.onClick(v);
			}
		});
	}
}
