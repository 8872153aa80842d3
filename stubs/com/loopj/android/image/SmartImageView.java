// Stand-in for loopj's SmartImageView: an ImageView that loads its picture from a URL off the main thread.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SmartImageView extends ImageView {
    private volatile String url;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url) {
        this.url = url;
        final Handler main = new Handler(Looper.getMainLooper());
        // One thread per call and no cache, unlike the library's pooled, cached loading.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A recycled list row may have been given another URL meanwhile.
                main.post(() -> {
                    if (url.equals(this.url)) setImageBitmap(bitmap);
                });
            } catch (Exception e) {
                // No picture: the view stays as it is.
            }
        }).start();
    }
}
