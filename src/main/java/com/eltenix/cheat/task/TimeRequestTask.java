/*
 * Runs a Request as a form-encoded UTF-8 POST on a new thread for each execute call, then wraps
 * whatever text came back in a Response. The Request supplies both the URL and the body, so any
 * signing in getBody happens on the worker thread. An exception there, in connecting or in reading
 * all ends as the same empty reply. A null listener still sends the request.
 */
package com.eltenix.cheat.task;

import android.os.Handler;
import android.os.Looper;

import com.eltenix.core.network.OnRequestSend;
import com.eltenix.core.network.Request;
import com.eltenix.core.network.Response;
import com.eltenix.core.utils.IOUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a request off the main thread; the listener gets the answer on the main thread, with an
 * empty message when the request failed.
 */
public class TimeRequestTask {
    private final OnRequestSend onSend;

    public TimeRequestTask(OnRequestSend onSend) {
        this.onSend = onSend;
    }

    public void execute(final Request request) {
        // Bound to the main looper whatever thread calls execute, so the listener always runs on
        // the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                String message;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    // With output enabled, the getOutputStream call below turns the request into a
                    // POST and opens the connection.
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = c.getOutputStream();
                    out.write(request.getBody().getBytes("UTF-8"));
                    out.close();
                    // getInputStream throws on an HTTP error status, so a 4xx or 5xx answer also
                    // reaches the catch and becomes an empty message.
                    message = IOUtils.read(c.getInputStream());
                } catch (Exception e) {
                    message = "";
                }
                final Response response = new Response(message);
                if (onSend != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onSend.OnSend(response);
                        }
                    });
                }
            }
        }.start();
    }
}
