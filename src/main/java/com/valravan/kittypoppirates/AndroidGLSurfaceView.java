/*
 * Cocos2d-x GL surface view that logs each Back key press under the PirateCatz tag and then passes
 * every key-down event on to the parent view unchanged.
 */
package com.valravan.kittypoppirates;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class AndroidGLSurfaceView extends Cocos2dxGLSurfaceView
{

	public AndroidGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("PirateCatz", "back Key pressed");
		}
		return super.onKeyDown(keyCode, event);
	}
}
